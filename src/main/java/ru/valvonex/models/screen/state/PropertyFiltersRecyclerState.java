/*
 * Screen state for the property filter list. It either holds row states in items or is flagged as
 * loading.
 */
package ru.valvonex.models.screen.state;

import ru.valvonex.processor.Value;

@SuppressWarnings({"unused", "NullableProblems"})
public final class PropertyFiltersRecyclerState extends ScreenState {

    @Value public PropertyFilterItemState[] items;

    @Value public boolean isLoading;

    // Leaves items null and isLoading false.
    public PropertyFiltersRecyclerState() {
    }

    public PropertyFiltersRecyclerState(PropertyFilterItemState[] items) {
        this.items = items;
    }

    // Builds a loading state. items stays null and isLoading is true, so a reader of items sees
    // null here.
    public static PropertyFiltersRecyclerState loading() {
        PropertyFiltersRecyclerState result = new PropertyFiltersRecyclerState();
        result.isLoading = true;
        return result;
    }
}
