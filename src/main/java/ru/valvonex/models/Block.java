/*
 * Holds one content block read from JSON. Each public field carries a @Value annotation that names
 * its JSON key through the private string constants. version starts at VERSION_1 unless a value is
 * assigned. Equality and hashing look only at id, title, type and version.
 */
package ru.valvonex.models;

import java.util.Map;
import java.util.Objects;

import ru.valvonex.models.content.Branding;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.StringUtils;

@SuppressWarnings("unused")
public final class Block extends BaseValue<Block> {
    /**
     * Version numbers a block can carry. version defaults to the first one.
     */
    public static final int VERSION_1 = 1;
    public static final int VERSION_2 = 2;
    public static final int VERSION_3 = 3;
    public static final int VERSION_4 = 4;


    private static final String SUBTITLE = "subtitle";
    private static final String BRANDING = "branding";
    private static final String TITLE = "title";
    private static final String TYPE = "type";
    private static final String VERSION = "version";
    private static final String ID = "id";
    private static final String DESCRIPTION = "description";
    private static final String LIMIT = "limit";
    private static final String CONTROLS = "controls";
    private static final String REQUEST_PARAMS = "request_params";
    private static final String GROOT_PARAMS = "groot_params";

    @Value(jsonKey = SUBTITLE)
    public String[] subtitle;

    @Value(jsonKey = BRANDING)
    public Branding[] branding;

    @Value(jsonKey = TITLE)
    public String title;

    /**
     * fieldIsEnum = true marks this field as an enum value rather than a nested object. BlockType
     * is one of the classes passed to addEnumTokens in EnumTokensMapFiller.
     */
    @Value(jsonKey = TYPE, fieldIsEnum = true)
    public BlockType type;

    @Value(jsonKey = VERSION)
    public int version = VERSION_1;

    @Value(jsonKey = ID)
    public int id;

    @Value(jsonKey = DESCRIPTION)
    public String description;

    @Value(jsonKey = LIMIT)
    public int limit;

    @Value(jsonKey = CONTROLS)
    public Control[] controls;

    @Value(jsonKey = REQUEST_PARAMS)
    public Map<String, String> request_params;

    @Value(jsonKey = GROOT_PARAMS)
    public GrootParams groot_params;

    /**
     * Blocks are the same when their identity fields match. Every other field is ignored by
     * equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Block)) return false;
        Block block = (Block) obj;
        // Two blocks that differ only in payload, such as limit, controls or subtitle, still
        // compare equal. For example, id 7, title "A", the same type and version 2 on both gives
        // true. type uses == because enum constants are single instances.
        return id == block.id
                && StringUtils.equals(title, block.title)
                && type == block.type
                && block.version == version;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields equals compares, so equal blocks always hash alike.
        // Objects.hash accepts a null title or type.
        return Objects.hash(id, title, type, version);
    }
}
