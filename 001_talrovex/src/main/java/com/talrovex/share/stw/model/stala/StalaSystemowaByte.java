/*
 * System constant holding binary data under discriminator byte. The bytes are kept as encoded text
 * in a LOB column and converted through StreamUtil on every read and write.
 */
package com.talrovex.share.stw.model.stala;

import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaByte;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.StreamUtil;
import com.talrovex.defbaz.annotation.Dfb;

import java.io.IOException;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Transient;

@Entity
@DiscriminatorValue("byte")
public class StalaSystemowaByte extends StSYS implements IStalaSystemowaByte {
	@Transient
	private static final long serialVersionUID = -5788146215249411707L;

	@Lob
	@Column(name = "BYTEVALUE")
	@Dfb.Pole(definicja = "Dane binarne", opis = "Dane binarne")
	private String byteValue;

	public StalaSystemowaByte() {
	}

	@Override
	public Object getValue() {
		return getByte();
	}

	@Override
	public byte[] getByte() {
		// A null or empty stored string and a decoding IOException both give null, so callers
		// cannot tell these cases apart; getValue decodes again on each call.
		if(StrUtil.isEmpty(byteValue))
			return null;
		try {
			return StreamUtil.parseZakodowanie3Binary(byteValue);
		}
		catch(IOException exc) {
			return null;
		}
	}

	@Override
	public void setByteValue(byte[] b) {
		try {
			// Null and zero-length arrays are both stored as null; if encoding throws IOException,
			// the previously stored text is kept.
			byteValue = b == null || b.length==0 ? null : StreamUtil.printZakodowanie3Binary(b);
		}
		catch(IOException exc) {
			
		}
	}
	
	@Override
	public String toString() {
		return this.getNazwa();
	}
}
