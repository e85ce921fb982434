/*
 * Describes one selectable property filter by its display title and integer id, both bound to JSON
 * keys.
 */
package ru.valvonex.models;

import ru.valvonex.processor.Value;

@SuppressWarnings("unused")
public final class PropertyFilter extends BaseValue {
    private static final String TITLE = "title";
    private static final String ID = "id";

    @Value(jsonKey = TITLE)
    public String title;

    @Value(jsonKey = ID)
    public int id;
}
