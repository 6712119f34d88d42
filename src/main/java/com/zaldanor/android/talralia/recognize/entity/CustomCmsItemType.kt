package com.zaldanor.android.talralia.recognize.entity

/**
 * 自定义的CMS Card 展示类型
 */
object CustomCmsItemType {
    /**
     * Custom types use 1001+, then a 1101+ block, and 9999 for the separator. Keep every value
     * unique so card types never collide.
     */
    const val TYPE_CUSTOM_NAME_CARD = 1001
    const val TYPE_CUSTOM_BREED_MIX = 1002 // 杂种相关 适用于宠物
    const val TYPE_CUSTOM_CHARACTERS = 1003 // 性格上相关的描述 听觉部分
    const val TYPE_CUSTOM_DETAIL_HEADER = 1004 // 全屏图组件
    const val TYPE_CUSTOM_IDENTIFICATION = 1005 // 分析模块
    const val TYPE_CUSTOM_LABEL_CARD = 1006 // 标签
    const val TYPE_CUSTOM_HARM_CARD = 1007 // 危害
    const val TYPE_CUSTOM_CHARACTERISTIC_CARD = 1008 // 百科 性格特征 性格表现 感官信息
    const val TYPE_CUSTOM_ENHANCE_IMAGE = 1009 // 超分组件

    const val TYPE_CUSTOM_SIMILAR_GALLERY = 1101 // 近似生物

    const val TYPE_CUSTOM_SOUND_SECTION = 1102

    const val TYPE_CUSTOM_RANGE_MAP = 1103

    const val TYPE_CUSTOM_FEEDING_BIRD = 1104

    const val TYPE_CUSTOM_FACEBOOK_FORUM_ITEM = 1105

    const val TYPE_CUSTOM_ANNUAL_CYCLE = 1106

    const val TYPE_BOTTOM_SEPARATOR = 9999 // 底部分割线
}
