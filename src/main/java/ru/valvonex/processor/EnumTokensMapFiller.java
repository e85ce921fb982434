/*
 * Registers enum classes with the inherited EnumTokensMap by passing each class literal to
 * addEnumTokens inside fill. The classes come from model packages for content, billing, screens
 * and init data, plus the constants package. BlockType, the type of Block.type, whose @Value sets
 * fieldIsEnum = true, is among them. Nested enums are named through their outer class.
 */
package ru.valvonex.processor;

import ru.valvonex.constants.PopupSubtypes;
import ru.valvonex.constants.PopupTypes;
import ru.valvonex.constants.VpkType;
import ru.valvonex.mapping.value.EnumTokensMap;
import ru.valvonex.models.Action;
import ru.valvonex.models.BlockType;
import ru.valvonex.models.DownloadErrorType;
import ru.valvonex.models.LogMode;
import ru.valvonex.models.PopupType;
import ru.valvonex.models.adv.AdvBlockType;
import ru.valvonex.models.billing.BillingBonusStatus;
import ru.valvonex.models.billing.BillingObjectStatus;
import ru.valvonex.models.billing.CertificateType;
import ru.valvonex.models.billing.ObjectType;
import ru.valvonex.models.billing.OwnershipType;
import ru.valvonex.models.billing.ProductQuality;
import ru.valvonex.models.billing.PsKey;
import ru.valvonex.models.billing.PsMethod;
import ru.valvonex.models.billing.subscription.ElementType;
import ru.valvonex.models.billing.subscription.TextType;
import ru.valvonex.models.broadcast.BroadcastStatus;
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.models.content.WatermarkPosition;
import ru.valvonex.models.filter.FilterType;
import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.models.landing.WidgetType;
import ru.valvonex.models.profile.ProfileType;
import ru.valvonex.models.screen.ActionIconAlign;
import ru.valvonex.models.screen.BroadcastButtonType;
import ru.valvonex.models.screen.ButtonsBlockType;
import ru.valvonex.models.screen.ContentButtonState;
import ru.valvonex.models.screen.ContentTextAlign;
import ru.valvonex.models.screen.initdata.ChatInitData;
import ru.valvonex.models.screen.initdata.MtsOnboardingInitData;
import ru.valvonex.models.screen.initdata.ProfileOnBoardingScreenInitData;
import ru.valvonex.models.screen.state.CheckableFilterItemState;
import ru.valvonex.models.screen.state.ContentStatusState;
import ru.valvonex.models.user.LoginJoinType;

@SuppressWarnings({"rawtypes", "unused"})
public final class EnumTokensMapFiller extends EnumTokensMap {
    // Takes no input and returns nothing. Its only work is the run of addEnumTokens calls,
    // executed in the order written. To cover another enum class, add a call with its class
    // literal.
    public void fill() {
        // Content and product enums: quality, ownership, paid type, popup type, action, landing
        // widget type and watermark position.
        addEnumTokens(ProductQuality.class);
        addEnumTokens(OwnershipType.class);
        addEnumTokens(ContentPaidType.class);
        addEnumTokens(PopupType.class);
        addEnumTokens(Action.class);
        addEnumTokens(WidgetType.class);
        addEnumTokens(Action.class);
        addEnumTokens(ContentQuality.class);
        addEnumTokens(ContentPaidType.class);
        addEnumTokens(ContentPaidType.class);
        addEnumTokens(WatermarkPosition.class);
        addEnumTokens(ContentPaidType.class);
        addEnumTokens(ContentPaidType.class);
        addEnumTokens(ContentPaidType.class);
        addEnumTokens(ContentPaidType.class);
        addEnumTokens(ContentPaidType.class);
        addEnumTokens(ContentPaidType.class);
        addEnumTokens(ContentPaidType.class);
        addEnumTokens(ContentPaidType.class);
        addEnumTokens(ContentPaidType.class);
        // User, advertising, logging, profile and content button enums.
        addEnumTokens(LoginJoinType.class);
        addEnumTokens(AdvBlockType.class);
        addEnumTokens(LogMode.class);
        addEnumTokens(ProfileType.class);
        addEnumTokens(ContentButtonState.class);
        addEnumTokens(ContentButtonState.class);
        // Block type and payment method, then screen layout enums for broadcast buttons, icon and
        // text alignment, and button blocks.
        addEnumTokens(BlockType.class);
        addEnumTokens(PsMethod.class);
        addEnumTokens(PsMethod.class);
        addEnumTokens(BroadcastButtonType.class);
        addEnumTokens(ActionIconAlign.class);
        addEnumTokens(ContentTextAlign.class);
        addEnumTokens(ButtonsBlockType.class);
        // Nested enums are reached through their enclosing class, as with the view type of
        // CheckableFilterItemState and the type of ContentStatusState.
        addEnumTokens(CheckableFilterItemState.ViewType.class);
        addEnumTokens(FilterType.class);
        // VpkType, like PopupTypes and PopupSubtypes below, comes from the constants package
        // rather than the models packages.
        addEnumTokens(VpkType.class);
        addEnumTokens(ContentStatusState.Type.class);
        addEnumTokens(FilterType.class);
        addEnumTokens(FilterType.class);
        // Enums declared inside init data classes for chat, onboarding and profile onboarding
        // screens.
        addEnumTokens(ChatInitData.From.class);
        addEnumTokens(PopupTypes.class);
        addEnumTokens(PopupSubtypes.class);
        addEnumTokens(MtsOnboardingInitData.OnboardingType.class);
        addEnumTokens(MtsOnboardingInitData.MtsTarifType.class);
        addEnumTokens(ProfileOnBoardingScreenInitData.From.class);
        // Download error type and broadcast status, followed again by content and action enums.
        addEnumTokens(DownloadErrorType.class);
        addEnumTokens(ContentPaidType.class);
        addEnumTokens(ContentQuality.class);
        addEnumTokens(BroadcastStatus.class);
        addEnumTokens(BroadcastStatus.class);
        addEnumTokens(ContentPaidType.class);
        addEnumTokens(Action.class);
        addEnumTokens(BlockType.class);
        // Billing enums from models.billing and its subscription subpackage: payment key and
        // method, certificate, object and ownership types, element and text types, and object and
        // bonus statuses.
        addEnumTokens(PsKey.class);
        addEnumTokens(PsMethod.class);
        addEnumTokens(CertificateType.class);
        addEnumTokens(ObjectType.class);
        addEnumTokens(OwnershipType.class);
        addEnumTokens(PsKey.class);
        addEnumTokens(ObjectType.class);
        addEnumTokens(OwnershipType.class);
        addEnumTokens(ProductQuality.class);
        addEnumTokens(PsKey.class);
        addEnumTokens(PsMethod.class);
        addEnumTokens(PsKey.class);
        addEnumTokens(PsMethod.class);
        addEnumTokens(ElementType.class);
        addEnumTokens(TextType.class);
        addEnumTokens(OwnershipType.class);
        addEnumTokens(ObjectType.class);
        addEnumTokens(BillingObjectStatus.class);
        addEnumTokens(BillingObjectStatus.class);
        addEnumTokens(BillingBonusStatus.class);
        addEnumTokens(BillingObjectStatus.class);
        addEnumTokens(BillingBonusStatus.class);
    }
}
