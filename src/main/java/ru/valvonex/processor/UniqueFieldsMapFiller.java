/*
 * Registers, for eleven model classes, a rule that turns an item into a string key. Each rule
 * joins chosen fields left to right and then appends the class's simple name. Because of that
 * suffix, items of different classes get different keys even when their field values match. The
 * fields chosen decide when two items of one class yield the same key. If any field is a null
 * reference, string concatenation writes it as the text "null" and does not throw.
 */
package ru.valvonex.processor;

import ru.valvonex.mapping.value.UniqueFieldsMap;
import ru.valvonex.mapping.value.UniqueKey;
import ru.valvonex.models.BaseValue;
import ru.valvonex.models.content.Content;
import ru.valvonex.models.content.LightCollectionInfo;
import ru.valvonex.models.content.LightContent;
import ru.valvonex.models.content.LightUnfinishedContent;
import ru.valvonex.models.content.PurchasedSeason;
import ru.valvonex.models.content.UserlistContent;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.content.WatchHistoryData;
import ru.valvonex.models.promo.LightPromo;
import ru.valvonex.models.promo.PromoObjectInfo;

public final class UniqueFieldsMapFiller extends UniqueFieldsMap {

    @Override
    public void fill() {
        addUniqueKey(LightContent.class, new UniqueKey<LightContent>() {
            @Override
            public String getUniqueKey(LightContent item) {
                // LightContent is keyed by id followed by kind. Reordering these fields would
                // change every key produced.
                return item.id + item.kind + "LightContent";
            }
        });
        addUniqueKey(UserlistContent.class, new UniqueKey<UserlistContent>() {
            @Override
            public String getUniqueKey(UserlistContent item) {
                // Only episode and season take part, so two UserlistContent items with the same
                // episode and season give the same key whatever else differs.
                return item.episode + item.season + "UserlistContent";
            }
        });

        addUniqueKey(Video.class, new UniqueKey<Video>() {
            @Override
            public String getUniqueKey(Video item) {
                // Video uses the same two fields as UserlistContent, and only its suffix keeps the
                // two classes apart.
                return item.episode + item.season + "Video";
            }
        });

        addUniqueKey(BaseValue.class, new UniqueKey<BaseValue>() {
            @Override
            public String getUniqueKey(BaseValue item) {
                // BaseValue depends on copyIndex alone.
                return item.copyIndex + "BaseValue";
            }
        });

        addUniqueKey(Content.class, new UniqueKey<Content>() {
            @Override
            public String getUniqueKey(Content item) {
                // Content has the widest key: hru, id, kind and title in that order, so a change
                // in any one of them gives a different key.
                return item.hru + item.id + item.kind + item.title + "Content";
            }
        });

        addUniqueKey(LightUnfinishedContent.class, new UniqueKey<LightUnfinishedContent>() {
            @Override
            public String getUniqueKey(LightUnfinishedContent item) {
                // Unlike LightContent, episode is part of this key, so different episodes of the
                // same id and kind give different keys.
                return item.episode + item.id + item.kind + "LightUnfinishedContent";
            }
        });

        addUniqueKey(PromoObjectInfo.class, new UniqueKey<PromoObjectInfo>() {
            @Override
            public String getUniqueKey(PromoObjectInfo item) {
                return item.id + item.kind + "PromoObjectInfo";
            }
        });

        addUniqueKey(LightPromo.class, new UniqueKey<LightPromo>() {
            @Override
            public String getUniqueKey(LightPromo item) {
                // LightPromo, WatchHistoryData and LightCollectionInfo are each keyed by id alone
                // plus their own suffix.
                return item.id + "LightPromo";
            }
        });

        addUniqueKey(WatchHistoryData.class, new UniqueKey<WatchHistoryData>() {
            @Override
            public String getUniqueKey(WatchHistoryData item) {
                return item.id + "WatchHistoryData";
            }
        });

        addUniqueKey(PurchasedSeason.class, new UniqueKey<PurchasedSeason>() {
            @Override
            public String getUniqueKey(PurchasedSeason item) {
                // PurchasedSeason is distinguished only by season.
                return item.season + "PurchasedSeason";
            }
        });

        addUniqueKey(LightCollectionInfo.class, new UniqueKey<LightCollectionInfo>() {
            @Override
            public String getUniqueKey(LightCollectionInfo item) {
                return item.id + "LightCollectionInfo";
            }
        });
    }
}
