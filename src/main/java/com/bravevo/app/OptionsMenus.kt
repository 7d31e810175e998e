/*
 * Builds the dashboard's two exposed dropdowns on one private OptionsMenu. That is a read-only
 * outlined field showing options[selectedIndex], anchored over a menu that PickItems fills. The
 * two public menus differ only in what a pick does to MainActivity: each writes isTalkTime or
 * durationIndex first, then calls refreshDashboard, which reads those fields, so the write must
 * come before the refresh.
 */
package com.bravevo.app

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

/**
 * The dashboard's chart type: index 1 ("Talk Time") charts talk times, any other counts.
 */
@Composable
fun ExposedDropdownMenuBoxScope.ChartOptionsMenu(
    options: List<String>,
    expanded: MutableState<Boolean>,
    selectedIndex: MutableIntState,
    activity: MainActivity
) {
    // With the options Call Count and Talk Time, picking index 1 charts talk times and index 0
    // charts counts.
    OptionsMenu(options, expanded, selectedIndex) { index ->
        activity.isTalkTime = index == 1
        activity.refreshDashboard()
    }
}

/**
 * The dashboard's window; the index is the same as the report chips' (0 Today ... 4 All Time).
 */
@Composable
fun ExposedDropdownMenuBoxScope.DurationOptionsMenu(
    options: List<String>,
    expanded: MutableState<Boolean>,
    selectedIndex: MutableIntState,
    activity: MainActivity
) {
    // The index is stored as picked; refreshDashboard treats anything above 3 as all time.
    OptionsMenu(options, expanded, selectedIndex) { index ->
        activity.durationIndex = index
        activity.refreshDashboard()
    }
}

/**
 * A read-only field showing the chosen option in the card text colour, over the menu of options;
 * a pick stores its index, closes the menu and hands the index on.
 */
@Composable
private fun ExposedDropdownMenuBoxScope.OptionsMenu(
    options: List<String>,
    expanded: MutableState<Boolean>,
    selectedIndex: MutableIntState,
    onPick: (Int) -> Unit
) {
    // selectedIndex must lie inside options, or the lookup for the field's value throws.
    OutlinedTextField(
        value = options[selectedIndex.intValue],
        onValueChange = DropdownValueChange,
        modifier = Modifier.fillMaxWidth().menuAnchor(),
        readOnly = true,
        trailingIcon = DropdownTrailingIcon(expanded),
        colors = colorResource(R.color.cardTextColor).let {
            // The same card text colour is used whether or not the field has focus, so the shown
            // choice follows the light or dark theme.
            ExposedDropdownMenuDefaults.outlinedTextFieldColors(focusedTextColor = it, unfocusedTextColor = it)
        }
    )
    // The menu and the field's arrow read the same expanded state, so both change together.
    ExposedDropdownMenu(
        expanded = expanded.value,
        onDismissRequest = DismissDropdown(expanded),
        content = PickItems(options, selectedIndex, expanded, onPick)
    )
}
