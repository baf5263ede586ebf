/**
 * Attaches Dfb.System metadata to the model package: system number 1, a short name and a
 * description.
 */
@Dfb.System(numer = 1, nazwa = "STW+", opis = "System \u015arodki Trwa\u0142e STW+ s\u0142u\u017cy do ewidencjonowania \u015brodk\u00f3w trwa\u0142ych, warto\u015bci niematerialnych i prawnych oraz wyposa\u017cenia.")
package com.talrovex.share.stw.model;

import com.talrovex.defbaz.annotation.Dfb;
