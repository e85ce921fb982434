/*
 * Adds nothing to ListRow; each constructor passes its arguments straight through. Only its type
 * differs, which code that matches on row class can use.
 */
package com.veldaza.olltvbox;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

public class SeasonListRow extends ListRow {
    public SeasonListRow(HeaderItem header, ObjectAdapter adapter) {
        super(header, adapter);
    }

    public SeasonListRow(long id, HeaderItem header, ObjectAdapter adapter) {
        super(id, header, adapter);
    }

    public SeasonListRow(ObjectAdapter adapter) {
        super(adapter);
    }
}
