package com.dorvonor.playerIvi.view.control.manager

/**
 * Функциональность управления визуальным поведением кнопок в зависимости от состояний плеера.
 */
interface IPlayerControlsButtonsManager {

    /**
     * Установить видимость кнопки плей/пауза.
     *
     * @param visibility Видимость
     * @param enable Доступность
     */
    fun setPlayPauseVisibility(visibility: Boolean, enable: Boolean = true)

    /**
     * Установить видимость кнопки настройки.
     *
     * @param visibility Видимость
     * @param enable Доступность
     */
    fun setSettingsVisibility(visibility: Boolean, enable: Boolean = true)

    /**
     * Установить видимость кнопки интро/топ.
     *
     * @param visibility Видимость
     */
    fun setIntroVisibility(visibility: Boolean)

    /**
     * Установить видимость кнопки мгновения футбола.
     *
     * @param visibility Видимость
     */
    fun setFootballMomentVisibility(visibility: Boolean)

    /**
     * Установить видимость прогресс бара.
     *
     * @param visibility Видимость
     * @param enable Доступность
     */
    fun setProgressVisibility(visibility: Boolean, enable: Boolean = true)

    /**
     * Установить видимость кнопки прямого эфира.
     *
     * @param visibility Видимость кнопки.
     * @param enable Доступность кнопки.
     */
    fun setLiveVisibility(visibility: Boolean, enable: Boolean = true)

    /**
     * Установить видимость кнопки "раздел каналов".
     *
     * @param visibility Видимость
     */
    fun setChannelVisibility(visibility: Boolean)

    /**
     * Установить видимость кнопки избранного.
     *
     * @param visibility Видимость
     */
    fun setFavoriteVisibility(visibility: Boolean)

    /**
     * Установить видимость кнопки следующего.
     *
     * @param visibility Видимость
     */
    fun setNextVisibility(visibility: Boolean, enable: Boolean = true)

    /**
     * Установать видимость кнопки предыдущего.
     *
     * @param visibility Видимость
     */
    fun setPreviousVisibility(visibility: Boolean, enable: Boolean = true)

    /**
     * Установить видимость кнопок "Назад".
     *
     * @param visibility Видимость
     */
    fun setSkipBackVisibility(visibility: Boolean, enable: Boolean = true)

    /**
     * Установать видимость футбольных кнопок.
     *
     * @param visibility Видимость
     */
    fun setFootballIconsVisibility(visibility: Boolean)

    /**
     * Установать видимость футбольной кнопки.
     *
     * @param visibility Видимость
     */
    fun setFootballIconVisibility(visibility: Boolean)

    /**
     * Установать видимость кнопки "еще".
     *
     * @param visibility Видимость
     */
    fun setFootballMoreVisibility(visibility: Boolean)

    /**
     * Установка видимости кнопки следующего эпизода у экрана телешоу.
     *
     * @param visibility Видимость
     */
    fun setNextEpisodeVisibility(visibility: Boolean)

    /**
     * Установка видимости загрузчика.
     *
     * @param visibility Видимость
     */
    fun setLoaderVisibility(visibility: Boolean)

    /**
     * Установка маркера прямого эфира.
     *
     * @param visible Видимость
     **/
    fun setLiveMarker(visible: Boolean)

    /**
     * Устанавливает заголовок.
     *
     * @param text Текст
     */
    fun setTitle(text: String)

    /**
     * Устанавливает текст продолжительности видео.
     *
     * @param text Текст
     */
    fun setDurationText(text: String)

    /**
     * Устанавливает прогресс и отображение прогресс бара.
     *
     * @param currentProgressPercents Прогресс
     * @param progressText Время воспроизведения видео.
     */
    fun setProgress(currentProgressPercents: Float, progressText: String)

    /**
     * Устанавливает состояние буфера прогресс бара.
     *
     * @param currentProgressPercents Прогресс
     */
    fun setBuffer(currentProgressPercents: Float)

    /**
     * Устанавливает видимость.
     *
     * @param visibility Видимость
     */
    fun setTitleVisibility(visibility: Boolean)

    /**
     * @param name Значение первого названия.
     * @param number Значение второго названия.
     */
    fun setButton(name: String, number: String)
}
