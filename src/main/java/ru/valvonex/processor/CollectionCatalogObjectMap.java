/*
 * Registers three field handlers for CollectionCatalog under the JSON names count, meta and
 * result. Each handler reads its field from JSON, writes and reads it in a Parcel, and copies it
 * between two catalogs. create and createArray supply new catalogs and arrays of them. Each field
 * is handled by its own entry, so changing one field's handling leaves the other two untouched.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.models.CollectionCatalog;
import ru.valvonex.models.CollectionCatalogMeta;
import ru.valvonex.models.content.CardlistContent;

@SuppressWarnings({"unchecked", "rawtypes", "unused"})
public final class CollectionCatalogObjectMap extends ObjectMap<String, IFieldInfo> {
    public int getCurrentVersion() {
        // Fixed value returned by getCurrentVersion. Each ObjectMap in this package returns its
        // own constant.
        return 757267879;
    }
    public <T> T create(Class<T> cls) {
        // Ignores cls and always builds a CollectionCatalog.
        return (T)new CollectionCatalog();
    }
    public <T> T[] createArray(int len) {
        return (T[])new CollectionCatalog[len];
    }
    public void fill(Map<String, IFieldInfo> map) {
        // count is a plain int, so it uses the int handler type and needs no element class.
        map.put("count", new JacksonJsoner.FieldInfoInt<CollectionCatalog>() {
            public void read(CollectionCatalog object, JsonParser jp, JsonNode node)
                throws IOException
            {
                // JSON input is parsed through JacksonJsoner.tryParseInteger rather than read from
                // node.
                object.count = JacksonJsoner.tryParseInteger(jp);
            }
            public void read(CollectionCatalog object, ru.valvonex.mapping.Parcel parcel) {
                // The Parcel stores count as a single int, written by writeInt and read back by
                // readInt.
                object.count = parcel.readInt();
            }
            public void write(CollectionCatalog object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeInt(object.count);
            }
            public void clone(CollectionCatalog to, CollectionCatalog from) {
                // Primitive copy: the target simply gets the source's number.
                to.count = from.count;
            }
            public String getName() {
                return "ru.valvonex.models.CollectionCatalog.count";
            }
        });
        // meta is a nested object. CollectionCatalogMetaObjectMap defines the handler for the
        // property_filters field inside it.
        map.put("meta", new JacksonJsoner.FieldInfo<CollectionCatalog, CollectionCatalogMeta>() {
            public void read(CollectionCatalog object, JsonParser jp, JsonNode node)
                throws IOException
            {
                // readObject is given CollectionCatalogMeta.class so it builds an object of that
                // type from the JSON value.
                object.meta = JacksonJsoner.readObject(jp, node, CollectionCatalogMeta.class);
            }
            public void read(CollectionCatalog object, ru.valvonex.mapping.Parcel parcel) {
                object.meta = ru.valvonex.mapping.Serializer.read(parcel, CollectionCatalogMeta.class);
            }
            public void write(CollectionCatalog object, ru.valvonex.mapping.Parcel parcel) {
                ru.valvonex.mapping.Serializer.write(parcel, object.meta, CollectionCatalogMeta.class);
            }
            public void clone(CollectionCatalog to, CollectionCatalog from) {
                // Copier.cloneObject produces the value stored in to.meta, given the meta class.
                to.meta = ru.valvonex.mapping.Copier.cloneObject(from.meta, CollectionCatalogMeta.class);
            }
            public String getName() {
                return "ru.valvonex.models.CollectionCatalog.meta";
            }
        });
        // result holds the catalog cards as an array of CardlistContent.
        map.put("result", new JacksonJsoner.FieldInfo<CollectionCatalog, CardlistContent[]>() {
            public void read(CollectionCatalog object, JsonParser jp, JsonNode node)
                throws IOException
            {
                // The list from readArray becomes an array of exactly its size. For example, ten
                // cards give a CardlistContent array of length 10.
                object.result = JacksonJsoner.readArray(jp, node, CardlistContent.class).toArray(new CardlistContent[0]);
            }
            public void read(CollectionCatalog object, ru.valvonex.mapping.Parcel parcel) {
                // Reading and writing both name CardlistContent as the element class, so a written
                // array reads back with the same element type.
                object.result = ru.valvonex.mapping.Serializer.readArray(parcel, CardlistContent.class);
            }
            public void write(CollectionCatalog object, ru.valvonex.mapping.Parcel parcel) {
                ru.valvonex.mapping.Serializer.writeArray(parcel, object.result, CardlistContent.class);
            }
            public void clone(CollectionCatalog to, CollectionCatalog from) {
                // Copier.cloneArray builds the array assigned to to.result from from.result.
                to.result = ru.valvonex.mapping.Copier.cloneArray(from.result, CardlistContent.class);
            }
            public String getName() {
                return "ru.valvonex.models.CollectionCatalog.result";
            }
        });
    }
}
