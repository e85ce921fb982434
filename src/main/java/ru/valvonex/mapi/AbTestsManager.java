/*
 * Keeps the A/B test groups the server assigned to the current user and answers feature questions
 * from them. applyTests stores the raw AbTest array, saves the bucket to preferences, rebuilds the
 * applied list by mapping each test and group code to a TestGroup constant, and releases the latch
 * that awaitInitialized waits on. Each feature query goes through isAbTestContains, which checks a
 * developer-supplied set instead of the server list whenever that set is non-empty. getInstance
 * returns one shared instance unless a mocked one has been set.
 */
package ru.valvonex.mapi;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import ru.valvonex.models.AbTest;
import ru.valvonex.tools.PreferencesManager;
import ru.valvonex.utils.ArrayUtils;

/**
 * @noinspection ALL
 */
public class AbTestsManager implements Serializable {

    /**
     * Test codes below are matched to server data ignoring case by TestGroup.from; only
     * AB_NO_PAYMENT_BUBBLE_ANDROID is visible outside the class.
     */
    private static final String ONE_TAP_SIGN_IN = "one_tap_sign_in";

    private static final String AB_ANDROID_PICINPIC = "ab_android_picinpic";
    private static final String DOWNLOAD_GUIDE_AB_TEST = "guide_download";
    private static final String AUTH_PHONE_MOBILE = "auth_phone_mobile";
    private static final String AB_NEW_LANDING = "landing_ab_test_new_android";
    private static final String AUTH_PHONECALL_ANDROID = "auth_phonecall_android";
    private static final String CATEGORIES_CATALOG_PAGE = "categories_page_android";
    private static final String AB_OFFER_TILE_NEW = "offer_tile_new_android";
    /**
     * выбор профиля на лаунчинг
     */
    private static final String PROFILES_ON_START = "androidtv_profiles_on_start";
    private static final String AB_DOWNLOAD_MOBILE = "ab_download_mobile";
    private static final String SORT_IN_COLLECTION = "sort_in_collection";
    private static final String KIDS_TIMER = "kids_timer";
    public static final String AB_NO_PAYMENT_BUBBLE_ANDROID = "no_payment_bubble_esttvod_android";
    private static final String AB_MANY_SUBS = "landing_ab_test_many_subs_android";
    private static final String AB_CONTEXT_TOOLTIP_ANDROID_TV = "ab_context_tooltip_androidtv";
    private static final String AB_PROFILE_FOCUS = "ab_test_profile_focus_android";
    private static final String KIDS_WATCH_WITHOUT_CARD = "kids_watch_without_card";
    private static final String AB_NEW_ENTRY_POINT_TO_FILTERS = "ab_new_entry_point_to_filters";

    /**
     * Group codes are compared as whole strings, so a server group of "02" would not match
     * GROUP_CODE_2.
     */
    private static final String GROUP_CODE_1 = "1";
    private static final String GROUP_CODE_2 = "2";
    private static final String GROUP_CODE_3 = "3";
    private static final String GROUP_CODE_4 = "4";
    private static final String GROUP_CODE_5 = "5";
    private static final String GROUP_CODE_6 = "6";
    private static final String MOBILE_START_PHONES = "mobile_start_profiles";
    private static final String SUBSCRIPTION_FROM_GUP = "subscription_from_gup";
    /**
     * Preferences key under which applyTests persists the bucket and getUserAbBucket reloads it
     * after a restart.
     */
    private static final String KEY_USER_AB_BUCKET = "user_ab_bucket";

    //    список групп, которые могут быть назначены пользователям
    public enum TestGroup {
        /**
         * Matches only an empty test code with an empty group; applyTests skips tests with empty
         * codes, so server data never yields this constant.
         */
        ALL_EMPTY_AB_TESTS("", ""),
        AB_ANDROID_PICINPIC_GROUP_1(AB_ANDROID_PICINPIC, GROUP_CODE_1),
        AB_ANDROID_PICINPIC_GROUP_2(AB_ANDROID_PICINPIC, GROUP_CODE_2),
        AB_DOWNLOADS_GUIDE_GROUP_1(DOWNLOAD_GUIDE_AB_TEST, GROUP_CODE_1),
        AB_DOWNLOADS_GUIDE_GROUP_2(DOWNLOAD_GUIDE_AB_TEST, GROUP_CODE_2),
        AUTH_PHONE_MOBILE_GROUP2(AUTH_PHONE_MOBILE, GROUP_CODE_2),
        /**
         * For sort_in_collection, group 1 is control, 2 shows sort and filters, 3 only sort, 4
         * only filters, as read by isNeedToShowSortInCollection and
         * isNeedToShowFiltersInCollection.
         */
        SORT_IN_COLLECTION_CONTROL(SORT_IN_COLLECTION, GROUP_CODE_1),
        SORT_AND_FILTERS_IN_COLLECTION_TEST(SORT_IN_COLLECTION, GROUP_CODE_2),
        SORT_IN_COLLECTION_TEST(SORT_IN_COLLECTION, GROUP_CODE_3),
        FILTERS_IN_COLLECTION_TEST(SORT_IN_COLLECTION, GROUP_CODE_4),
        ONE_TAP_SIGN_IN_GROUP1(ONE_TAP_SIGN_IN, GROUP_CODE_1),
        ONE_TAP_SIGN_IN_GROUP2(ONE_TAP_SIGN_IN, GROUP_CODE_2),
        ONE_TAP_SIGN_IN_GROUP3(ONE_TAP_SIGN_IN, GROUP_CODE_3),
        AB_NO_PAYMENT_BUBBLE_ANDROID_GROUP1(AB_NO_PAYMENT_BUBBLE_ANDROID, GROUP_CODE_1),
        AB_NO_PAYMENT_BUBBLE_ANDROID_GROUP2(AB_NO_PAYMENT_BUBBLE_ANDROID, GROUP_CODE_2),
        AB_NEW_LANDING_GROUP2(AB_NEW_LANDING, GROUP_CODE_2),
        CATEGORIES_CATALOG_PAGE_CONTROL(CATEGORIES_CATALOG_PAGE, GROUP_CODE_1),
        CATEGORIES_CATALOG_PAGE_TEST(CATEGORIES_CATALOG_PAGE, GROUP_CODE_2),
        AB_MANY_SUBS_GROUP2(AB_MANY_SUBS, GROUP_CODE_2),
        AB_MANY_SUBS_GROUP3(AB_MANY_SUBS, GROUP_CODE_3),
        AB_NEW_ENTRY_POINT_TO_FILTERS_CONTROL(AB_NEW_ENTRY_POINT_TO_FILTERS, GROUP_CODE_1),
        AB_NEW_ENTRY_POINT_TO_FILTERS_TEST(AB_NEW_ENTRY_POINT_TO_FILTERS, GROUP_CODE_2),
        /**
         * тестируем перенос мотивационно экрана при переходе
         */
        AB_PROFILE_FOCUS2(AB_PROFILE_FOCUS, GROUP_CODE_2),
        KIDS_TIMER_GROUP1(KIDS_TIMER, GROUP_CODE_1),
        KIDS_TIMER_GROUP2(KIDS_TIMER, GROUP_CODE_2),
        KIDS_WATCH_WITHOUT_CARD_GROUP1(KIDS_WATCH_WITHOUT_CARD, GROUP_CODE_1),
        KIDS_WATCH_WITHOUT_CARD_GROUP2(KIDS_WATCH_WITHOUT_CARD, GROUP_CODE_2),
        AB_OFFER_TILE_NEW_GROUP2(AB_OFFER_TILE_NEW, GROUP_CODE_2),
        AB_OFFER_TILE_NEW_GROUP3(AB_OFFER_TILE_NEW, GROUP_CODE_3),
        PROFILES_ON_START_GROUP1(PROFILES_ON_START, GROUP_CODE_1),
        PROFILES_ON_START_GROUP2(PROFILES_ON_START, GROUP_CODE_2),
        PROFILES_ON_START_GROUP3(PROFILES_ON_START, GROUP_CODE_3),
        AB_CONTEXT_TOOLTIP_ANDROID_TV_GROUP1(AB_CONTEXT_TOOLTIP_ANDROID_TV, GROUP_CODE_1),
        AB_CONTEXT_TOOLTIP_ANDROID_TV_GROUP2(AB_CONTEXT_TOOLTIP_ANDROID_TV, GROUP_CODE_2),
        AUTH_PHONECALL_ANDROID_GROUP2(AUTH_PHONECALL_ANDROID, GROUP_CODE_2),
        AB_DOWNLOAD_MOBILE_GROUP2(AB_DOWNLOAD_MOBILE, GROUP_CODE_2),
        MOBILE_START_PHONES_GROUP2(MOBILE_START_PHONES, GROUP_CODE_2),
        MOBILE_START_PHONES_GROUP3(MOBILE_START_PHONES, GROUP_CODE_3),
        SUBSCRIPTION_FROM_GUP_GROUP2(SUBSCRIPTION_FROM_GUP, GROUP_CODE_2),;


        /**
         * Lookup pair; several constants share one test code and differ only in group.
         */
        public final String mTest;
        public final String mGroup;

        /**
         * Set by from on the shared enum constant, so it holds the value from the last matching
         * call and survives applyTests clearing the applied list.
         */
        public String mValue;

        TestGroup(String test, String group) {
            mTest = test;
            mGroup = group;
        }

        /**
         * Scans constants in declaration order and returns the first whose test and group equal
         * the arguments ignoring case, e.g. ("KIDS_TIMER", "2", v) gives KIDS_TIMER_GROUP2. Pairs
         * not in the table, such as ("kids_timer", "3"), and a null test or group give null.
         */
        public static TestGroup from(String test, String group, String value) {
            if (test != null && group != null) {
                for (TestGroup t : TestGroup.values()) {
                    if (t.mGroup.equalsIgnoreCase(group) && t.mTest.equalsIgnoreCase(test)) {
                        t.mValue = value;
                        return t;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Server-assigned groups, rebuilt by each applyTests call; as a List it stores a group listed
     * twice in the response twice, which contains does not mind.
     */
    private final List<TestGroup> mAppliedTests = Collections.synchronizedList(new ArrayList<TestGroup>());
    /**
     * Developer override; while non-empty it replaces mAppliedTests entirely in isAbTestContains.
     */
    private final Set<TestGroup> mAppliedTestsDeveloper = Collections.synchronizedSet(EnumSet.noneOf(TestGroup.class));

    /**
     * Released by the first applyTests call with a non-null bucket; later calls leave it at zero.
     */
    private final CountDownLatch mInitializedLatch = new CountDownLatch(1);

    private volatile String mUserAbBucket = null;
    private volatile String mUserAbBucketDeveloper = null;
    /**
     * Stays null until applyTests runs with a non-null bucket; isInitialized depends on that.
     */
    private volatile AbTest[] mAllAbTests = null;

    /**
     * Holder class defers creating the shared instance until getInstance first reads INSTANCE.
     */
    private static class InstanceHolder {
        public final static AbTestsManager INSTANCE = new AbTestsManager();
    }

    private static AbTestsManager sMockedInstance;

    /**
     * Any non-null instance set here is returned by getInstance in place of the shared one;
     * passing null brings the shared one back.
     */
    public static void setMockedInstance(AbTestsManager mockedInstance) {
        sMockedInstance = mockedInstance;
    }

    public static AbTestsManager getInstance() {
        return sMockedInstance != null? sMockedInstance : InstanceHolder.INSTANCE;
    }

    public String getUserAbBucket() {
        // The "" default keeps the field non-null, so preferences are read at most once unless
        // saveUserAbBucket replaces the value.
        if (mUserAbBucket == null) {
            mUserAbBucket = PreferencesManager.getInst().get(KEY_USER_AB_BUCKET, "");
        }

        // A non-empty developer bucket wins; a null or empty one falls back to the stored bucket.
        return TextUtils.isEmpty(mUserAbBucketDeveloper) ? mUserAbBucket : mUserAbBucketDeveloper;
    }

    /**
     * A null bucket makes the whole call a no-op: nothing is stored and the latch stays closed.
     */
    public void applyTests(String userAbBucket, AbTest[] abTests) {
        if (userAbBucket != null) {
            // Set first; with a non-null array isInitialized turns true here, while a null array
            // keeps it false even though the latch below is released.
            mAllAbTests = abTests;
            saveUserAbBucket(userAbBucket);
            mAppliedTests.clear();
            if (!ArrayUtils.isEmpty(abTests)) {
                for (AbTest abTest : abTests) {
                    // Entries without a test code are skipped; a test and group pair missing from
                    // the table is dropped by addAbTest.
                    if (abTest != null && !TextUtils.isEmpty(abTest.test_code)) {
                        addAbTest(abTest.test_code, abTest.group_code, abTest.value);
                    }
                }
            }
            // Wakes every thread blocked in awaitInitialized; further countDown calls change
            // nothing.
            mInitializedLatch.countDown();
        }
    }

    /**
     * Persists the bucket and updates the in-memory copy, so getUserAbBucket returns it without
     * reading preferences.
     */
    private void saveUserAbBucket(String bucket) {
        PreferencesManager.getInst().put(KEY_USER_AB_BUCKET, bucket);
        mUserAbBucket = bucket;
    }

    private void addAbTest(String code, String group, String value) {
        TestGroup testGroup = TestGroup.from(code, group, value);
        if (testGroup != null) {
            mAppliedTests.add(testGroup);
        }
    }

    private boolean isAbTestContains(TestGroup testGroup) {
        // Example: with the developer set holding only KIDS_TIMER_GROUP2, isEnablePictureInPicture
        // is false even if the server assigned AB_ANDROID_PICINPIC_GROUP_2; emptying the developer
        // set restores the server groups.
        return (testGroup != null) && (!mAppliedTestsDeveloper.isEmpty() ? mAppliedTestsDeveloper.contains(testGroup) : mAppliedTests.contains(testGroup));
    }

    /**
     * Each name must be an exact constant name, since valueOf is case-sensitive and throws
     * IllegalArgumentException otherwise; an empty iterable clears the group override, while the
     * bucket override stays as given.
     */
    public void setDeveloperOptionsTests(String abBucket, Iterable<String> tests) {
        mUserAbBucketDeveloper = abBucket;
        mAppliedTestsDeveloper.clear();
        for (String testGroup : tests) {
            mAppliedTestsDeveloper.add(TestGroup.valueOf(testGroup));
        }
    }

    public boolean isEnablePictureInPicture() {
        return isAbTestContains(TestGroup.AB_ANDROID_PICINPIC_GROUP_2);
    }

    public boolean isDownloadsGuideGroup2() {
        return isAbTestContains(TestGroup.AB_DOWNLOADS_GUIDE_GROUP_2);
    }

    public boolean isDownloadsGuideGroup1() {
        return isAbTestContains(TestGroup.AB_DOWNLOADS_GUIDE_GROUP_1);
    }

    public boolean isNeedToShowFiltersInCollection() {
        // Group 4 shows filters only and group 2 sort plus filters; control group 1 shows neither.
        return isAbTestContains(TestGroup.FILTERS_IN_COLLECTION_TEST) || isAbTestContains(TestGroup.SORT_AND_FILTERS_IN_COLLECTION_TEST);
    }

    public boolean isNeedToShowSortInCollection() {
        // Group 3 shows sort only and group 2 sort plus filters; groups 1 and 4 get no sort.
        return isAbTestContains(TestGroup.SORT_IN_COLLECTION_TEST) || isAbTestContains(TestGroup.SORT_AND_FILTERS_IN_COLLECTION_TEST);
    }

    public boolean isAuthPhoneMobileGroup2() {
        return isAbTestContains(TestGroup.AUTH_PHONE_MOBILE_GROUP2);
    }

    public boolean isShowOneTapSignInWithButton() {
        return isAbTestContains(TestGroup.ONE_TAP_SIGN_IN_GROUP2);
    }

    public boolean isShowOneTapSignInWithoutButton() {
        return isAbTestContains(TestGroup.ONE_TAP_SIGN_IN_GROUP3);
    }

    public boolean isNoPaymentBubbleGroup2() {
        return isAbTestContains(TestGroup.AB_NO_PAYMENT_BUBBLE_ANDROID_GROUP2);
    }

    public boolean isAbNewLandingGroup2() {
        return isAbTestContains(TestGroup.AB_NEW_LANDING_GROUP2);
    }

    public boolean isAbManySubsGroup2() {
        return isAbTestContains(TestGroup.AB_MANY_SUBS_GROUP2);
    }

    public boolean isAbManySubsGroup3() {
        return isAbTestContains(TestGroup.AB_MANY_SUBS_GROUP3);
    }

    public boolean isAbSubscriptionMotivation() {
        return isAbTestContains(TestGroup.AB_PROFILE_FOCUS2);
    }

    public boolean isDeliveryMethodsSwitchEnabled() {
        return isAbTestContains(TestGroup.AUTH_PHONECALL_ANDROID_GROUP2);
    }

    public boolean isCatalogWithCategories() {
        return isAbTestContains(TestGroup.CATEGORIES_CATALOG_PAGE_TEST);
    }

    public boolean isShowFiltersButtonOnPagesScreen() {
        return isAbTestContains(TestGroup.AB_NEW_ENTRY_POINT_TO_FILTERS_TEST);
    }

    public boolean hasTimer() {
        return isAbTestContains(TestGroup.KIDS_TIMER_GROUP2);
    }

    public boolean isShowPlayerWithoutCard() {
        return isAbTestContains(TestGroup.KIDS_WATCH_WITHOUT_CARD_GROUP2);
    }

    public boolean isAbOfferTileNewGroup2() {
        return isAbTestContains(TestGroup.AB_OFFER_TILE_NEW_GROUP2);
    }

    public boolean isAbOfferTileNewGroup3() {
        return isAbTestContains(TestGroup.AB_OFFER_TILE_NEW_GROUP3);
    }

    /**
     * True for either non-control group; the two methods below tell them apart.
     */
    public boolean isNeedShowChooseProfileType() {
        return isAbTestContains(TestGroup.PROFILES_ON_START_GROUP2)
                || isAbTestContains(TestGroup.PROFILES_ON_START_GROUP3);
    }

    public boolean isProfilesOnStartGroup2() {
        return isAbTestContains(TestGroup.PROFILES_ON_START_GROUP2);
    }

    public boolean isProfilesOnStartGroup3() {
        return isAbTestContains(TestGroup.PROFILES_ON_START_GROUP3);
    }


    public boolean isNeedShowContextTooltip() {
        return isAbTestContains(TestGroup.AB_CONTEXT_TOOLTIP_ANDROID_TV_GROUP2);
    }

    public boolean isDownloadsTabAvailable() {
        return isAbTestContains(TestGroup.AB_DOWNLOAD_MOBILE_GROUP2);
    }

    public boolean isShowProfilePropagandaPerDay() {
        return isAbTestContains(TestGroup.MOBILE_START_PHONES_GROUP2);
    }

    public boolean isShowProfilePropagandaPer5Days() {
        return isAbTestContains(TestGroup.MOBILE_START_PHONES_GROUP3);
    }

    /**
     * True for group 2 or group 3 of the mobile start profiles test; any other group or no
     * assignment gives false.
     */
    public boolean isShowProfilePropaganda() {
        return isShowProfilePropagandaPerDay() || isShowProfilePropagandaPer5Days();
    }

    public boolean isSubscriptionFromGup() {
        return isAbTestContains(TestGroup.SUBSCRIPTION_FROM_GUP_GROUP2);
    }


    /**
     * Returns the very array given to applyTests, not a copy, and null before the first call with
     * a non-null bucket.
     */
    public AbTest[] getAll() {
        return mAllAbTests;
    }

    /**
     * Also false when applyTests got a valid bucket but a null array.
     */
    public boolean isInitialized() {
        return getAll() != null;
    }

    /**
     * Blocks until applyTests has received a non-null bucket. On interruption the exception is
     * printed, the interrupt flag is restored and the method returns, so callers can proceed
     * before any groups are applied.
     */
    public void awaitInitialized() {
        try {
            mInitializedLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    public interface AbTestLoadedListener {
        void onLoaded(AbTest abTest);
    }
}
