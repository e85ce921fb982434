/*
 * Screen state for one property filter row: the caption it shows and whether it is selected.
 */
package ru.valvonex.models.screen.state;

import ru.valvonex.processor.Value;

@SuppressWarnings({"unused", "NullableProblems"})
public final class PropertyFilterItemState extends SectionItemScreenState {

    @Value public String caption;

    @Value public boolean isSelected;

}
