/*
 * Maps PropertyFilter objects to and from JSON and a Parcel, and copies them. fill registers an
 * int handler under "id" and a String handler under "title". create and createArray return a
 * PropertyFilter and a PropertyFilter array whatever class they are given.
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
import ru.valvonex.models.PropertyFilter;

public final class PropertyFilterObjectMap extends ObjectMap<String, IFieldInfo> {

	@Override
	public <T> T create( final Class<T> clas ) {
		// The clas parameter is not consulted, so the cast only holds for callers that expect a
		// PropertyFilter.
		return (T) new PropertyFilter();
	}

	@Override
	public <T> T[] createArray( final int length ) {
		return (T[]) new PropertyFilter[length];
	}

	@Override
	public void fill( final Map map ) {
		map.put( "id", new JacksonJsoner.FieldInfoInt<PropertyFilter>() {
			@Override
			public void read( final PropertyFilter item, final JsonParser jp, final JsonNode node ) throws IOException {
				item.id = JacksonJsoner.tryParseInteger( jp );
			}

			@Override
			public void read( final PropertyFilter item, final Parcel parcel ) {
				// Reading takes one int and writing below stores one int, so the two must stay
				// matched for a parcel to round-trip.
				item.id = parcel.readInt();
			}

			@Override
			public void write( final PropertyFilter item, final Parcel parcel ) {
				parcel.writeInt( item.id );
			}

			@Override
			public void clone( final PropertyFilter to, final PropertyFilter from ) {
				to.id = from.id;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.PropertyFilter.id";
			}
		} );
		map.put( "title", new JacksonJsoner.FieldInfo<PropertyFilter, String>() {
			@Override
			public void read( final PropertyFilter item, final JsonParser jp, final JsonNode node ) throws IOException {
				item.title = jp.getValueAsString();
				// Non-null titles are interned so that repeated titles share one instance. A null
				// title is left as null, because calling intern on it would throw.
				if( item.title != null ) item.title = item.title.intern();
			}

			@Override
			public void read( final PropertyFilter item, final Parcel parcel ) {
				item.title = parcel.readString();
				if( item.title != null ) item.title = item.title.intern();
			}

			@Override
			public void write( final PropertyFilter item, final Parcel parcel ) {
				parcel.writeString( item.title );
			}

			@Override
			public void clone( final PropertyFilter to, final PropertyFilter from ) {
				// The title reference is shared rather than duplicated, which works because a
				// String cannot change.
				to.title = from.title;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.PropertyFilter.title";
			}
		} );
	}

	@Override
	public int getCurrentVersion() {
		// A fixed literal, returned unchanged on every call.
		return -1513615276;
	}

}
