package com.zenbefen.android.factory.comp.bean

import org.json.JSONObject

class MusicDoo(val prefix:String) {
    // Keeps only the part after "id=" of the given value
    var channel_id:String ?= null
        set(value) {
            val split = value.orEmpty().split("id=")
            // Without "id=" the old value stays; "a?id=7" gives "7", text after a second "id=" is
            // dropped.
            if(split.size >= 2) {
                field = split[1]
            }
        }

    var user_id:String? = null

    var user_nickname:String?=null

    var user_headimgurl:String?=null

    override fun toString(): String {
        // Prefix starts every key; an unset field is a JSON null.
        return JSONObject(mapOf("${prefix}channel_id" to channel_id, "${prefix}user_id" to user_id, "${prefix}user_nickname" to user_nickname, "${prefix}user_headimgurl" to user_headimgurl)).toString()
    }
}
