/*
 * Maps PropertyFilterItemState objects to and from JSON and a Parcel, and copies them field by
 * field. create and createArray supply new instances and arrays, and fill registers one handler
 * under each JSON key, "caption" and "isSelected". Each handler bundles four operations on its
 * field: reading from a Jackson parser, reading from a parcel, writing to a parcel, and copying
 * from one instance to another. getName gives the field's fully qualified name.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.models.screen.state.PropertyFilterItemState;

public final class PropertyFilterItemStateObjectMap extends ObjectMap<String, IFieldInfo> {

	@Override
	public <T> T create( final Class<T> clas ) {
		// The clas argument is ignored, so the unchecked cast only holds when the caller expects
		// PropertyFilterItemState or one of its supertypes.
		return (T) new PropertyFilterItemState();
	}

	@Override
	public <T> T[] createArray( final int length ) {
		return (T[]) new PropertyFilterItemState[length];
	}

	@Override
	public void fill( final Map map ) {
		map.put( "caption", new JacksonJsoner.FieldInfo<PropertyFilterItemState, String>() {
			@Override
			public void read( final PropertyFilterItemState item, final JsonParser jp, final JsonNode node ) throws IOException {
				item.caption = jp.getValueAsString();
				// Interning makes equal captions share one String instance. The null check is
				// needed because getValueAsString returns null for a JSON null or a non-scalar
				// token, and calling intern on null would throw.
				if( item.caption != null ) item.caption = item.caption.intern();
			}

			@Override
			public void read( final PropertyFilterItemState item, final Parcel parcel ) {
				item.caption = parcel.readString();
				if( item.caption != null ) item.caption = item.caption.intern();
			}

			@Override
			public void write( final PropertyFilterItemState item, final Parcel parcel ) {
				parcel.writeString( item.caption );
			}

			@Override
			public void clone( final PropertyFilterItemState to, final PropertyFilterItemState from ) {
				// Copying the reference is enough here because Strings are immutable.
				to.caption = from.caption;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.screen.state.PropertyFilterItemState.caption";
			}
		} );
		map.put( "isSelected", new JacksonJsoner.FieldInfoBoolean<PropertyFilterItemState>() {
			@Override
			public void read( final PropertyFilterItemState item, final JsonParser jp, final JsonNode node ) throws IOException {
				item.isSelected = JacksonJsoner.tryParseBoolean( jp );
			}

			@Override
			public void read( final PropertyFilterItemState item, final Parcel parcel ) {
				// Any byte other than 1 reads as false, which matches the 1/0 encoding in write
				// below. Read and write must each handle exactly one byte so that any values after
				// this field in the parcel stay aligned.
				item.isSelected = parcel.readByte() == 1;
			}

			@Override
			public void write( final PropertyFilterItemState item, final Parcel parcel ) {
				parcel.writeByte( ( byte ) ( item.isSelected ? 1 : 0 ) );
			}

			@Override
			public void clone( final PropertyFilterItemState to, final PropertyFilterItemState from ) {
				to.isSelected = from.isSelected;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.screen.state.PropertyFilterItemState.isSelected";
			}
		} );
	}

	@Override
	public int getCurrentVersion() {
		// This is a fixed literal, and nothing here derives it from the registered fields, so
		// editing the fields does not change it.
		return 908798499;
	}

}
