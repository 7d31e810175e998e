/*
 * Draws a full-width row with two equal-width dropdown selectors, one for chart type and one for
 * time range, each inside a Material 3 exposed dropdown box. The open flags and selected indices
 * are remembered Compose state, so they survive recomposition. They are passed by reference to
 * ChartOptionsMenu and DurationOptionsMenu, along with the activity.
 */
package com.bravevo.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Called as a composable through invoke; it keeps the activity only to pass it to both menus.
 */
internal class MainActivityOnCreateContent(private val activity: MainActivity) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // Both menus start closed; each box toggles its own flag, and the same holder goes to its
        // menu.
        val chartExpanded = remember { mutableStateOf(false) }
        val durationExpanded = remember { mutableStateOf(false) }
        // Each index points into the option list below, so the initial selections are Call Count
        // and Today.
        val selectedChartIndex = remember { mutableIntStateOf(0) }
        val selectedDurationIndex = remember { mutableIntStateOf(0) }
        val chartOptions = listOf("Call Count", "Talk Time")
        val durationOptions = listOf("Today", "Yesterday", "Last 7 Days", "Last 30 Days", "All Time")

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Chart Type Selector
            Box(modifier = Modifier.weight(1f)) {
                // The callback flips the flag and ignores the value it is given, so each tap opens
                // a closed menu or closes an open one.
                ExposedDropdownMenuBox(
                    expanded = chartExpanded.value,
                    onExpandedChange = { chartExpanded.value = !chartExpanded.value },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    ChartOptionsMenu(
                        chartOptions,
                        chartExpanded,
                        selectedChartIndex,
                        activity
                    )
                }
            }

            // Duration Selector
            Box(modifier = Modifier.weight(1f)) {
                ExposedDropdownMenuBox(
                    expanded = durationExpanded.value,
                    onExpandedChange = { durationExpanded.value = !durationExpanded.value },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Follows the chart selector's pattern but uses its own state, so the two
                    // menus open and select independently.
                    DurationOptionsMenu(
                        durationOptions,
                        durationExpanded,
                        selectedDurationIndex,
                        activity
                    )
                }
            }
        }
    }
}
