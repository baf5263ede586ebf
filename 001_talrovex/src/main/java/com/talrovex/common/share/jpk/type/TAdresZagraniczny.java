package com.talrovex.common.share.jpk.type;

/**
 * Foreign address of the subject (Podmiot1_3.adresPodmiotu2). No file writer reads it yet, so it
 * carries no fields.
 */
public class TAdresZagraniczny {

}
