package com.zalraren.heyu.yifangtidan.yifangadapter;

/**
 * Adapter of chosen photos. TidanActivity and FinalTidanActivity only declare a field of this
 * type and never create or call it, so it has no members.
 */
public class ChoosePhotoListAdapter {
}
