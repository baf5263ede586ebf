/*
 * Stores attachments linked to relation records through an injected IZalacznikDao. newZalacznik
 * streams the input through an MD5 digest, BZip2 compression and a further encoding step into
 * memory, then fills a new attachment and attaches it to the given relation. Only the relation is
 * saved. The other methods read, save or delete relations, or fetch the attachment behind a
 * relation.
 */
package com.talrovex.common.gmina.service.impl;

import com.talrovex.common.gmina.dao.IZalacznikDao;
import com.talrovex.common.gmina.model.zalacznik.IZalacznik;
import com.talrovex.common.gmina.model.zalacznik.IZalacznikRelation;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.MD5OutputStream;
import com.talrovex.common.share.util.Zakodowanie3OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.hibernate.Hibernate;

/**
 * Serwis BaseZalacznikService do obsługi bazodanowj załączników.
 */
public abstract class BaseZalacznikService {
	/**
	 * BZip2CompressorOutputStream counts block size in units of 100 kB, so 1 selects the smallest
	 * block, 100 kB.
	 */
	private static final int BZIP2_BLOCKSIZE = 1; /* Mały blok. */
	protected IZalacznikDao zalacznikDao = null;

	public void setZalacznikDao(IZalacznikDao zalacznikDao) {
		this.zalacznikDao = zalacznikDao;
	}

	public IZalacznikRelation<?> getZalacznikZmianaById(Long id) throws ServiceException {
		return zalacznikDao.getZalacznikRelationById(id);
	}

	public void updateZalacznikZmiana(IZalacznikRelation<?> m) throws ServiceException {
		zalacznikDao.saveZalacznikRelation(m);
	}

	public void deleteZalacznikZmiana(IZalacznikRelation<?> m) throws ServiceException {
		zalacznikDao.deleteZalacznikRelation(m);
	}

	/**
	 * Returns null if either the relation or its attachment is missing. Otherwise the attachment
	 * is fetched again by its own id through the DAO.
	 */
	public IZalacznik getZalacznikByZalacznikZmianaId(Long id) throws ServiceException {
		IZalacznikRelation<?> m = zalacznikDao.getZalacznikRelationById(id);
		if (m != null) {
			IZalacznik z = m.getZalacznik();
			if (z != null) {
				return zalacznikDao.getZalacznikById(z.getId());
			}
		}
		return null;
	}

	/**
	 * Zarejestrowanie załącznika w bazie danych. Zmiana wcześniej utworzonej relacji zalZm.
	 * 
	 * @param zalZm
	 * @param wejscie
	 * @return
	 * @throws ServiceException
	 */
	public IZalacznik newZalacznik(IZalacznikRelation<?> zalZm, InputStream wejscie) throws ServiceException {
		// MIME type and size come from the relation, not from the stream; the number of bytes
		// actually read is not checked against them.
		String mime = zalZm.getMime();
		long rozmiar = zalZm.getRozmiar();

		// utworzenie nowego obiektu załącznika
		IZalacznik zal = zalacznikDao.newZalacznik();

		// przetworzenie
		ByteArrayOutputStream trescZakodowana;
		MD5OutputStream trescZakodowana_md5oryginalu;
		try {
			trescZakodowana = new ByteArrayOutputStream();
			// Each write passes through the MD5 layer first, so the checksum covers the original
			// uncompressed bytes. The result is then compressed, encoded and collected in
			// trescZakodowana.
			trescZakodowana_md5oryginalu = new MD5OutputStream(new BZip2CompressorOutputStream(new Zakodowanie3OutputStream(trescZakodowana), BZIP2_BLOCKSIZE));
			try {
				byte[] buffer = new byte[10000];
				int bytes = wejscie.read(buffer);
				// read returns -1 at end of stream, which ends the loop; a read of 0 bytes simply
				// loops again.
				while (bytes >= 0) {
					trescZakodowana_md5oryginalu.write(buffer, 0, bytes);
					bytes = wejscie.read(buffer);
				}
			} finally {
				// The input is closed even if writing fails. Errors from closing it are ignored so
				// they do not hide the original exception.
				try {
					wejscie.close();
				} catch (Exception e) {
					// pusto
				}
			}
			// The chain must be closed before the buffer is read, because closing finishes the
			// BZip2 stream and writes its trailing data.
			trescZakodowana_md5oryginalu.close();
		} catch (IOException e) {
			throw new ServiceException(e);
		}

		zal.setMime(mime);
		zal.setRozmiar(rozmiar);
		// The digest is read only after the stream is closed, so it covers every byte written.
		zal.setKontrola(trescZakodowana_md5oryginalu.getMD5String());
		zal.setRodzajKompresji('B');
		// The encoded bytes become a String using the platform default charset before being stored
		// as a CLOB.
		zal.setTresc(Hibernate.createClob(new String(trescZakodowana.toByteArray())));

		// wiązanie z relacją
		zalZm.setZalacznik(zal);
		// The values copied back are the same ones read from the relation at the start.
		zalZm.setMime(zal.getMime());
		zalZm.setRozmiar(zal.getRozmiar());

		// zapisanie
		zalacznikDao.saveZalacznikRelation(zalZm);
		return zal;
	}
}
