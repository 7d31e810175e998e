/*
 * Supplies the callbacks and content lambdas that the exposed dropdowns plug in. Each closes over
 * the expanded flag and selectedIndex that the caller owns, so a box toggle, a dismiss or a pick
 * writes that shared state and Compose redraws both the field and the menu. In PickItems a click
 * stores the index and closes the menu before calling onPick, so the callback already sees the new
 * choice. DropdownItems hands the picked index and the report type to the reports activity's
 * applyFilterAndRender.
 */
package com.bravevo.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Opens or closes a dropdown as its box asks.
 */
class ExpandedChangeHandler(private val expanded: MutableState<Boolean>) : (Boolean) -> Unit {
    /**
     * The box passes the state it wants, true to open and false to close, and it is stored as
     * given.
     */
    override fun invoke(isExpanded: Boolean) {
        expanded.value = isExpanded
    }
}

/**
 * Closes a dropdown when it is dismissed.
 */
class DismissDropdown(private val expanded: MutableState<Boolean>) : () -> Unit {
    /**
     * Dismissing, for example by tapping outside the menu, only closes it; selectedIndex keeps its
     * last pick.
     */
    override fun invoke() {
        expanded.value = false
    }
}

/**
 * The dropdown fields are read-only, so edits are ignored.
 */
object DropdownValueChange : (String) -> Unit {
    /**
     * Dropping every edit keeps the field showing the option chosen by selectedIndex.
     */
    override fun invoke(text: String) = Unit
}

/**
 * The arrow at the end of a dropdown field, pointing up while the menu is open.
 */
fun DropdownTrailingIcon(expanded: MutableState<Boolean>): @Composable () -> Unit = {
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value)
}

/**
 * One item a day; a pick stores its index, closes the menu and re-filters the report.
 */
fun DropdownItems(
    days: List<String>,
    activity: ReportsActivity,
    reportType: String,
    selectedIndex: MutableIntState,
    expanded: MutableState<Boolean>
): @Composable ColumnScope.() -> Unit =
    PickItems(days, selectedIndex, expanded) { index -> activity.applyFilterAndRender(index, reportType) }

/**
 * One item an option; a pick stores its index, closes the menu and hands the index on.
 */
internal fun PickItems(
    options: List<String>,
    selectedIndex: MutableIntState,
    expanded: MutableState<Boolean>,
    onPick: (Int) -> Unit
): @Composable ColumnScope.() -> Unit = {
    options.forEachIndexed { index, option ->
        DropdownMenuItem(
            text = { Text(option) },
            onClick = {
                selectedIndex.intValue = index
                expanded.value = false
                onPick(index)
            }
        )
    }
}
