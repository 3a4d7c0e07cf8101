/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.telegastickersmaker.model;

public class StickerEntity_$$ExternalSynthetic0 {}
