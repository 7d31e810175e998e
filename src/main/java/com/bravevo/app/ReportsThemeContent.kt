/*
 * Builds the reports screen's day picker as composable content. It picks a light or dark Material
 * color scheme from the system setting, then lays out an exposed dropdown whose read-only field
 * shows the selected entry of days. The expanded flag and the selected index are remembered state
 * objects. They are handed to the trailing icon, the expand and dismiss handlers and the item
 * list, so all of these share the same state. DropdownItems also receives the activity and
 * reportType.
 */
package com.bravevo.app

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Implements the composable function type, so an instance can be passed wherever composable
 * content is expected, and invoke runs when it is composed.
 */
class ReportsThemeContent(
    private val days: List<String>,
    private val activity: ReportsActivity,
    private val reportType: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // This is read during composition, so a change to the system dark setting recomposes this
        // code and swaps the scheme; only the light scheme sets onSurfaceVariant.
        val isDarkTheme = isSystemInDarkTheme()
        val colorScheme = if (isDarkTheme) {
            darkColorScheme(
                primary = Color(0xFF8BC34A),
                background = Color(0xFF1C2630),
                surface = Color(0xFF1C2630),
                onSurface = Color.White
            )
        } else {
            lightColorScheme(
                primary = Color(0xFF4CAF50),
                background = Color(0xFFF5F5F5),
                surface = Color(0xFFFFFFFF),
                onSurface = Color.Black,
                onSurfaceVariant = Color.Black
            )
        }
        MaterialTheme(colorScheme = colorScheme) {
            // Both values are remembered inside the theme content, so they survive recomposition
            // but reset when this content leaves composition; index 0 shows the first day at the
            // start.
            val expanded = remember { mutableStateOf(false) }
            val selectedIndex = remember { mutableIntStateOf(0) }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // Keyed on the expanded state object, each handler is built once and reused across
                // recompositions; the box spans 60% of the width, for example 216dp of a 360dp
                // row.
                ExposedDropdownMenuBox(
                    expanded = expanded.value,
                    onExpandedChange = remember(expanded) { ExpandedChangeHandler(expanded) },
                    modifier = Modifier.fillMaxWidth(0.6f)
                ) {
                    // Read-only field that anchors the day selector; falls back to the first entry.
                    OutlinedTextField(
                        value = days.getOrNull(selectedIndex.intValue) ?: days[0],
                        onValueChange = DropdownValueChange,
                        modifier = Modifier
                            .fillMaxWidth()
                            .menuAnchor(),
                        readOnly = true,
                        trailingIcon = DropdownTrailingIcon(expanded),
                        shape = RoundedCornerShape(12.dp),
                        colors = ExposedDropdownMenuDefaults
                            .outlinedTextFieldColors(
                                focusedBorderColor = MaterialTheme.colorScheme.primary,
                                unfocusedBorderColor = Color.Gray
                            )
                    )
                    // The items get the same selectedIndex and expanded objects, so they share
                    // state with the field and its trailing icon.
                    ExposedDropdownMenu(
                        expanded = expanded.value,
                        onDismissRequest = remember(expanded) { DismissDropdown(expanded) },
                        modifier = Modifier.fillMaxWidth(),
                        content = DropdownItems(days, activity, reportType, selectedIndex, expanded)
                    )
                }
            }
        }
    }
}
