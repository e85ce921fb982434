/*
 * Carries the property filters offered with a catalog response, read from the property_filters
 * JSON key.
 */
package ru.valvonex.models;

import ru.valvonex.processor.Value;

@SuppressWarnings("unused")
public final class CollectionCatalogMeta extends BaseValue {
    private static final String PROPERTY_FILTERS = "property_filters";

    @Value(jsonKey = PROPERTY_FILTERS)
    public PropertyFilter[] property_filters;
}
