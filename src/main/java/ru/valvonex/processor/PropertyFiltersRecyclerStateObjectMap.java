/*
 * Maps PropertyFiltersRecyclerState to and from JSON and a Parcel, and copies it. That state holds
 * a loading flag and an array of PropertyFilterItemState. The flag is stored as a single byte. The
 * array field hands its elements to the JacksonJsoner, Serializer and Copier helpers, passing them
 * the element class so they know which type to build. create and createArray ignore their class
 * argument and always build PropertyFiltersRecyclerState values.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.Copier;
import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.screen.state.PropertyFilterItemState;
import ru.valvonex.models.screen.state.PropertyFiltersRecyclerState;

public final class PropertyFiltersRecyclerStateObjectMap extends ObjectMap<String, IFieldInfo> {

	@Override
	public <T> T create( final Class<T> clas ) {
		return (T) new PropertyFiltersRecyclerState();
	}

	@Override
	public <T> T[] createArray( final int length ) {
		return (T[]) new PropertyFiltersRecyclerState[length];
	}

	@Override
	public void fill( final Map map ) {
		map.put( "isLoading", new JacksonJsoner.FieldInfoBoolean<PropertyFiltersRecyclerState>() {
			@Override
			public void read( final PropertyFiltersRecyclerState item, final JsonParser jp, final JsonNode node ) throws IOException {
				item.isLoading = JacksonJsoner.tryParseBoolean( jp );
			}

			@Override
			public void read( final PropertyFiltersRecyclerState item, final Parcel parcel ) {
				// Only a byte equal to 1 counts as true, mirroring write below, which emits 1 or
				// 0.
				item.isLoading = parcel.readByte() == 1;
			}

			@Override
			public void write( final PropertyFiltersRecyclerState item, final Parcel parcel ) {
				parcel.writeByte( ( byte ) ( item.isLoading ? 1 : 0 ) );
			}

			@Override
			public void clone( final PropertyFiltersRecyclerState to, final PropertyFiltersRecyclerState from ) {
				to.isLoading = from.isLoading;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.screen.state.PropertyFiltersRecyclerState.isLoading";
			}
		} );
		map.put( "items", new JacksonJsoner.FieldInfo<PropertyFiltersRecyclerState, PropertyFilterItemState[]>() {
			@Override
			public void read( final PropertyFiltersRecyclerState item, final JsonParser jp, final JsonNode node ) throws IOException {
				// Passing a zero-length typed array lets toArray allocate an array of the right
				// size and runtime type. The field therefore gets a PropertyFilterItemState[]
				// rather than an Object[], which could not be stored in it.
				item.items = JacksonJsoner.readArray( jp, node, PropertyFilterItemState.class ).toArray( new PropertyFilterItemState[0] );
			}

			@Override
			public void read( final PropertyFiltersRecyclerState item, final Parcel parcel ) {
				// Reading and writing must name the same element class, or a parcel written here
				// would not read back into the same array.
				item.items = Serializer.readArray( parcel, PropertyFilterItemState.class );
			}

			@Override
			public void write( final PropertyFiltersRecyclerState item, final Parcel parcel ) {
				Serializer.writeArray( parcel, item.items, PropertyFilterItemState.class );
			}

			@Override
			public void clone( final PropertyFiltersRecyclerState to, final PropertyFiltersRecyclerState from ) {
				// Unlike isLoading, the array is not assigned directly from from.items. It goes
				// through Copier.cloneArray with the element type.
				to.items = Copier.cloneArray( from.items, PropertyFilterItemState.class );
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.screen.state.PropertyFiltersRecyclerState.items";
			}
		} );
	}

	@Override
	public int getCurrentVersion() {
		// A constant literal, independent of the two fields registered above.
		return -194148317;
	}

}
