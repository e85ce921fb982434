package com.veldaza.olltvbox.rest.entity.football

data class FootballLiveHighlightEvent(
        val id:String?,
        val matchId: String?,
        val title: String?,
        val marker: String?,
        val cover: String?)
