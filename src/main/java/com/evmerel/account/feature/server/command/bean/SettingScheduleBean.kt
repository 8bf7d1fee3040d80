package com.evmerel.account.feature.server.command.bean

//是否展示设置项小红点以及对应描述
data class SettingScheduleBean(
    val isShowRedPoint: Boolean, val scheduleTip: String
)
