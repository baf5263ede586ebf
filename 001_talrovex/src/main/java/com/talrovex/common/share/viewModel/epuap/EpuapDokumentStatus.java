/*
 * Lists the three processing states of a document, each with a display description in opis.
 */
package com.talrovex.common.share.viewModel.epuap;

public enum EpuapDokumentStatus 
{
	NOWY("Nowy"),
	OBSLUZONY("Obs\u0142u\u017cony"),
	OBSLUZONY_Z_BLEDEM("Obs\u0142u\u017cony z b\u0142\u0119dem")
	;
	
	public final String opis;
	
	EpuapDokumentStatus(String opis)
	{
		this.opis = opis;
	}
}
