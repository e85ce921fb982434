@file:JvmName("PersonModuleKt")

package com.dorvonor.app.persone

import org.koin.dsl.module

/**
 * Разрешение зависимостей
 */
val personeModule = module(override = false, createdAtStart = false) {

    /**
     * Создать PersonPresenter, используя фабрику. Каждый раз при вызове метода get() будет создаваться
     * новый экземпляр класса.
     * */
    factory { PersonPresenter(get(), get(), get()) as PersonContract.Presenter }
}
