/*
 * Extends EpuapDokumentLVM with three byte-array payloads. Construction mirrors the parent's two
 * paths, and the arrays are attached only on the copy path.
 */
package com.talrovex.common.share.viewModel.epuap;

public final class EpuapDokumentVM extends EpuapDokumentLVM {

	private byte[] daneDodatkowe;
	private byte[] dokumentZawartosc;
	private byte[] dokumentWizualizacja;
	
	/**
	 * Leaves all three arrays null; the parent sets status to NOWY.
	 */
	public EpuapDokumentVM(EpuapDokumentRodzaj rodzaj) {
		super(rodzaj);
	}
	
	/**
	 * The arrays are stored by reference, not copied, and any of them may be null.
	 */
	public EpuapDokumentVM(IEpuapDokument model, byte[] daneDodatkowe, byte[] dokumentZawartosc, byte[] dokumentWizualizacja)
	{
		super(model);
		this.daneDodatkowe = daneDodatkowe;
		this.dokumentZawartosc = dokumentZawartosc;
		this.dokumentWizualizacja = dokumentWizualizacja;
	}
	
		
	public byte[] getDaneDodatkowe() {
		return daneDodatkowe;
	}

	public void setDaneDodatkowe(byte[] daneDodatkowe) {
		this.daneDodatkowe = daneDodatkowe;
	}
	
	public byte[] getDokumentZawartosc() {
		return dokumentZawartosc;
	}

	public void setDokumentZawartosc(byte[] dokumentZawartosc) {
		this.dokumentZawartosc = dokumentZawartosc;
	}
	
	public byte[] getDokumentWizualizacja() {
		return dokumentWizualizacja;
	}

	public void setDokumentWizualizacja(byte[] dokumentWizualizacja) {
		this.dokumentWizualizacja = dokumentWizualizacja;
	}
	
}
