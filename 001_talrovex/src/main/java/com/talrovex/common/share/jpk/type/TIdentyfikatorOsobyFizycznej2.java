package com.talrovex.common.share.jpk.type;

/**
 * Identifier of a natural person in JPK_V7M (Podmiot1_4.osobaFizyczna). The JPK_V7M writer
 * writes only the OsobaNiefizyczna slot, so this type carries no fields yet.
 */
public class TIdentyfikatorOsobyFizycznej2 {

}
