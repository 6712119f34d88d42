package com.zaldanor.android.talralia.recognize.utils.geohash

/** Geohash decoding: the served ch.hsr geohash library. */
typealias GeoHash = ch.hsr.geohash.GeoHash
