/*
 * Collects the app's dependency-injection module definitions into one list for startup to load.
 * Screen-level modules sit in featureModules. getKoinModules puts the shared network, repository,
 * interactor, common and player modules first, then filter, sort, upsale, subscription and payment
 * modules, and appends featureModules at the end.
 */
package com.dorvonor.app.di

import com.dorvonor.app.collection.collectionModule
import com.dorvonor.app.detail.detailModule
import com.dorvonor.app.di.modules.commonModule
import com.dorvonor.app.di.modules.interactorModule
import com.dorvonor.app.di.modules.networkModule
import com.dorvonor.app.di.modules.repositoryModule
import com.dorvonor.app.home.homeModule
import com.dorvonor.app.main.mainModule
import com.dorvonor.app.persone.personeModule
import com.dorvonor.app.player.football.footballPlayerModule
import com.dorvonor.app.player.ivi.iviPlayerModule
import com.dorvonor.app.player.tv.tvPlayerModule
import com.dorvonor.app.player.vod.vodPlayerModule
import com.dorvonor.app.player.vod.upsale.vodUpsaleModule
import com.dorvonor.app.player.vod.upsale.tariff.vodTariffModule
import com.dorvonor.app.splash.splashModule
import com.dorvonor.app.subscription.subscriptionModule
import com.dorvonor.app.subscription.payment.paymentModule
import com.dorvonor.app.subscription.payment.paycard.payCardModule
import com.dorvonor.app.subscription.payment.paying.payingModule
import com.dorvonor.app.subscription.payment.tariff.tariffModule
import com.dorvonor.app.ui.auth.authModule
import com.dorvonor.app.ui.football.footballModule
import com.dorvonor.app.ui.profile.profileModule
import com.dorvonor.app.ui.search.searchModule
import com.dorvonor.app.view.collection.dialog.filter.filterModule
import com.dorvonor.app.view.collection.dialog.sort.sortModule
import com.dorvonor.app.view.grid.gridModule
import com.dorvonor.app.welcome.welcomeModule
import com.dorvonor.player.di.playerModule
import com.dorvonor.player.di.playerSettingsModule
import com.dorvonor.playerIvi.di.playerIviModule
import com.dorvonor.playerIvi.di.playerIviSettingsModule

/**
 * Screen modules are kept as a separate top-level list so getKoinModules can append them after the
 * shared ones. The list is built once and reused by every call.
 */
val featureModules = listOf(
    mainModule,
    splashModule,
    welcomeModule,
    tvPlayerModule,
    vodPlayerModule,
    footballPlayerModule,
    iviPlayerModule,
    homeModule,
    detailModule,
    personeModule,
    collectionModule,
    authModule,
    gridModule,
    profileModule,
    footballModule,
    searchModule,
)

/**
 * Each call builds a new list by joining the 17 modules listed here with featureModules through
 * plus, so the screen modules come last. With the 16 screen modules, the result has 33 entries.
 */
fun getKoinModules() = listOf(
    networkModule,
    repositoryModule,
    interactorModule,
    commonModule,
    playerModule,
    playerIviModule,
    playerSettingsModule,
    playerIviSettingsModule,
    filterModule,
    sortModule,
    vodUpsaleModule,
    vodTariffModule,
    subscriptionModule,

    paymentModule,
    tariffModule,

    payCardModule,
    payingModule,
) + featureModules
