/*
 * Binds the property_filters array of CollectionCatalogMeta to JSON, to a Parcel and to copying.
 * It does this through one handler registered under the same key as the field's @Value annotation.
 * create and createArray make the instances the mapping code fills.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.models.CollectionCatalogMeta;
import ru.valvonex.models.PropertyFilter;

@SuppressWarnings({"unchecked", "rawtypes", "unused"})
public final class CollectionCatalogMetaObjectMap extends ObjectMap<String, IFieldInfo> {
    public int getCurrentVersion() {
        return -648956746;
    }
    // Ignores cls and always builds a CollectionCatalogMeta.
    public <T> T create(Class<T> cls) {
        return (T)new CollectionCatalogMeta();
    }
    public <T> T[] createArray(int len) {
        return (T[])new CollectionCatalogMeta[len];
    }
    public void fill(Map<String, IFieldInfo> map) {
        // The map key matches the jsonKey on CollectionCatalogMeta.property_filters.
        map.put("property_filters", new JacksonJsoner.FieldInfo<CollectionCatalogMeta, PropertyFilter[]>() {
            public void read(CollectionCatalogMeta object, JsonParser jp, JsonNode node)
                throws IOException
            {
                // readArray returns a collection. toArray(new PropertyFilter[0]) then allocates an
                // array sized to the elements read, for example length 3 for three filters.
                object.property_filters = JacksonJsoner.readArray(jp, node, PropertyFilter.class).toArray(new PropertyFilter[0]);
            }
            public void read(CollectionCatalogMeta object, ru.valvonex.mapping.Parcel parcel) {
                // Reads the array back with PropertyFilter as the element class. That is the same
                // class write passes, so both directions agree on the element type.
                object.property_filters = ru.valvonex.mapping.Serializer.readArray(parcel, PropertyFilter.class);
            }
            public void write(CollectionCatalogMeta object, ru.valvonex.mapping.Parcel parcel) {
                ru.valvonex.mapping.Serializer.writeArray(parcel, object.property_filters, PropertyFilter.class);
            }
            public void clone(CollectionCatalogMeta to, CollectionCatalogMeta from) {
                // Copier.cloneArray gets the element class so it can build the copied
                // PropertyFilter array.
                to.property_filters = ru.valvonex.mapping.Copier.cloneArray(from.property_filters, PropertyFilter.class);
            }
            public String getName() {
                return "ru.valvonex.models.CollectionCatalogMeta.property_filters";
            }
        });
    }
}
