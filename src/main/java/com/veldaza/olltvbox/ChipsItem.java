package com.veldaza.olltvbox;

import com.veldaza.olltvbox.rest.entity.common.CardEntity;
import com.veldaza.olltvbox.rest.entity.common.CardType;

/**
 * A chip of a chips row (genre, menu section, season): its label and whether it is the selected one.
 * Written from its users (ChipsCardView, SeasonChipsCardView and its subclasses); Java, as they read
 * both isSelected and isSelected().
 */
public abstract class ChipsItem implements CardEntity {
    private boolean selected;

    public abstract String getChipsTitle();

    public int getItemId() {
        return -1;
    }

    public CardType getType() {
        return CardType.CHIPS;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
