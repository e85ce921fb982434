/*
 * Holds a catalog response: the cards in result, the filter metadata in meta, and an integer
 * count. Each field is bound to its JSON key through @Value.
 */
package ru.valvonex.models;

import ru.valvonex.models.content.CardlistContent;
import ru.valvonex.processor.Value;

@SuppressWarnings("unused")
public final class CollectionCatalog extends BaseValue {
    private static final String RESULT = "result";
    private static final String META = "meta";
    private static final String COUNT = "count";

    @Value(jsonKey = RESULT)
    public CardlistContent[] result;

    @Value(jsonKey = META)
    public CollectionCatalogMeta meta;

    @Value(jsonKey = COUNT)
    public int count;
}
