/*
 * Holds an editable copy of a StDSPI record for the UI and writes it back to the model. The
 * constructor copies the model's fields and splits the comma lists STATUS_K and KST into sets.
 * convert does the reverse, joining those sets back into comma strings. update refreshes the base
 * state and takes over the model's id. getDotyczyArkSpis and getDotyczyZestRozn build one-line
 * summaries from dictionary names, resolving places of use through IStwSystem.
 * deserializeMiejscaUzytkowania picks the places named in miejscaUzytkowania out of a given
 * dictionary.
 */
package com.talrovex.share.stw.viewModel;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.format.SlownikFormat;
import com.talrovex.common.share.model.GodzinyMinuty;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.StatusVM;
import com.talrovex.common.vaadin.data.ZbiorDanychSlownikKlucz2;
import com.talrovex.common.vaadin.wybor.WyborVM;
import com.talrovex.share.stw.format.StwSlownikFormat;
import com.talrovex.share.stw.model.StDSPI;
import com.talrovex.share.stw.model.slownik.kst.StSKST;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.system.IStwSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jdt.annotation.NonNull;

public class SpisVM extends StatusVM implements Ideable
{
   private static final long               serialVersionUID   = -8263849164920208173L;
   private                 Date            data_roz           ;
   private                 GodzinyMinuty   godz_roz           ;
   private                 Date            data_zak           ;
   private                 GodzinyMinuty   godz_zak           ;
   /**
    * Single KST key read by getDotyczyZestRozn; neither the model constructor nor convert touches
    * it, so only setKst fills it.
    */
   private                 String          kst                ;
   private                 String          nr_inwen           ;
   private                 String          nazwa              ;
   private                 String          rodzaj             ;
   private                 String          sposob             ;
   private                 String          numer              ;
   private                 Character       status             ;
   private                 String          ciag100            ;
   private                 String          terminal           ;
   private                 SlownikDzialy    nr_aktdz           ;
   private                 SlownikPlatnicy    nr_aktpl           ;
   private                 SlownikOsobyOdpowiedzialne    nr_aktod           ;
   private                 SlownikOsobyOdpowiedzialne    nr_aktoso0         ;
   private                 SlownikOsobyOdpowiedzialne    nr_aktoso1         ;
   private                 SlownikOsobyOdpowiedzialne    nr_aktoso2         ;
   private                 SlownikOsobyOdpowiedzialne    nr_aktoso3         ;
   private                 SlownikOsobyOdpowiedzialne    nr_aktoso4         ;
   private                 SlownikOsobyOdpowiedzialne    nr_aktoso5         ;
   private                 SlownikOsobyOdpowiedzialne    nr_aktoso6         ;
   private                 SlownikOsobyOdpowiedzialne    nr_aktoso7         ;
   private                 SlownikOsobyOdpowiedzialne    nr_aktoso8         ;
   private                 SlownikOsobyOdpowiedzialne    nr_aktoso9         ;
   /**
    * Card types resolved from the STATUS_K id list; being a set, an id listed twice is held once.
    */
   private                 Set<SlownikTypyKart> status_typy_kart   = new HashSet<>();
   /**
    * Keys split from the KST comma list, kept as the raw strings.
    */
   private                 Set<String>         statusKST         = new HashSet<>();
   /**
    * Comma-separated ids of places of use, read by both summaries and by
    * deserializeMiejscaUzytkowania.
    */
   private                 String                miejscaUzytkowania;

   /**
    * Leaves every field of this class null except the two sets, which start empty.
    */
   public SpisVM()
   {
   }

   /**
    * slo must hold the card-type dictionary used to resolve STATUS_K; ids not found in it are
    * dropped without error.
    */
   public SpisVM(List<@NonNull SlownikTypyKart> slo, StDSPI model)
   {
      super(model);

      this.data_roz = model.getDATA_ROZ();
      this.godz_roz = model.getGODZ_ROZ();
      this.data_zak = model.getDATA_ZAK();
      this.godz_zak = model.getGODZ_ZAK();
      this.nr_inwen = model.getNR_INWEN();
      this.nazwa = model.getNAZWA();
      this.rodzaj = model.getRODZAJ();
      this.sposob = model.getSPOSOB();
      this.numer = model.getNUMER();
      this.status = model.getSTATUS();
      this.ciag100 = model.getCIAG100();
      this.terminal = model.getTERMINAL();
      this.nr_aktdz = model.getNR_AKTDZ();
      this.nr_aktpl = model.getNR_AKTPL();
      this.nr_aktod = model.getNR_AKTOD();
      this.miejscaUzytkowania = model.getMiejscaUzytkowania();
      this.nr_aktoso0 = model.getNR_AKTOSO0();
      this.nr_aktoso1 = model.getNR_AKTOSO1();
      this.nr_aktoso2 = model.getNR_AKTOSO2();
      this.nr_aktoso3 = model.getNR_AKTOSO3();
      this.nr_aktoso4 = model.getNR_AKTOSO4();
      this.nr_aktoso5 = model.getNR_AKTOSO5();
      this.nr_aktoso6 = model.getNR_AKTOSO6();
      this.nr_aktoso7 = model.getNR_AKTOSO7();
      this.nr_aktoso8 = model.getNR_AKTOSO8();
      this.nr_aktoso9 = model.getNR_AKTOSO9();
      // STATUS_K is a comma list of numeric ids, e.g. "3,7": each token is parsed and matched by
      // getId against slo, and the first match wins. A non-numeric or space-padded token makes
      // Long.parseLong throw NumberFormatException.
      if (StrUtil.isNotEmpty(model.getSTATUS_K()))
      {
         String tmp[] = model.getSTATUS_K().split(",");

         for (String t : tmp)
         {
            long nr_akt_SlownikTypyKart = Long.parseLong(t);
            for (SlownikTypyKart s : slo)
            {
               if (s.getId().longValue() == nr_akt_SlownikTypyKart)
               {
                  status_typy_kart.add(s);
                  break;
               }
            }
         }
      }
      // KST tokens go into the set unchanged and untrimmed, so "A,B,A" gives {A, B}.
      if (StrUtil.isNotEmpty(model.getKST()))
      {
         String[] map = model.getKST().split(",");

         for (String str : map)
         {
            statusKST.add(str);
         }
      }
   }

   public Date getData_roz()
   {
      return data_roz;
   }

   public void setData_roz(Date data_roz)
   {
      this.data_roz = data_roz;
   }

   public GodzinyMinuty getGodz_roz()
   {
      return godz_roz;
   }

   public void setGodz_roz(GodzinyMinuty godz_roz)
   {
      this.godz_roz = godz_roz;
   }

   public Date getData_zak()
   {
      return data_zak;
   }

   public void setData_zak(Date data_zak)
   {
      this.data_zak = data_zak;
   }

   public GodzinyMinuty getGodz_zak()
   {
      return godz_zak;
   }

   public void setGodz_zak(GodzinyMinuty godz_zak)
   {
      this.godz_zak = godz_zak;
   }

   public String getKst()
   {
      return kst;
   }

   public void setKst(String kst)
   {
      this.kst = kst;
   }

   public String getNr_inwen()
   {
      return nr_inwen;
   }

   public void setNr_inwen(String nr_inwen)
   {
      this.nr_inwen = nr_inwen;
   }

   public String getNazwa()
   {
      return nazwa;
   }

   public void setNazwa(String nazwa)
   {
      this.nazwa = nazwa;
   }

   public String getRodzaj()
   {
      return rodzaj;
   }

   public void setRodzaj(String rodzaj)
   {
      this.rodzaj = rodzaj;
   }

   public String getSposob()
   {
      return sposob;
   }

   public void setSposob(String sposob)
   {
      this.sposob = sposob;
   }

   public String getNumer()
   {
      return numer;
   }

   public void setNumer(String numer)
   {
      this.numer = numer;
   }

   public Character getStatus()
   {
      return status;
   }

   public void setStatus(Character status)
   {
      this.status = status;
   }

   public String getCiag100()
   {
      return ciag100;
   }

   public void setCiag100(String ciag100)
   {
      this.ciag100 = ciag100;
   }

   public String getTerminal()
   {
      return terminal;
   }

   public void setTerminal(String terminal)
   {
      this.terminal = terminal;
   }

   public SlownikDzialy getNr_aktdz()
   {
      return nr_aktdz;
   }

   public void setNr_aktdz(SlownikDzialy nr_aktdz)
   {
      this.nr_aktdz = nr_aktdz;
   }

   public SlownikPlatnicy getNr_aktpl()
   {
      return nr_aktpl;
   }

   public void setNr_aktpl(SlownikPlatnicy nr_aktpl)
   {
      this.nr_aktpl = nr_aktpl;
   }

   public SlownikOsobyOdpowiedzialne getNr_aktod()
   {
      return nr_aktod;
   }

   public void setNr_aktod(SlownikOsobyOdpowiedzialne nr_aktod)
   {
      this.nr_aktod = nr_aktod;
   }

   public SlownikOsobyOdpowiedzialne getNr_aktoso0()
   {
      return nr_aktoso0;
   }

   public void setNr_aktoso0(SlownikOsobyOdpowiedzialne nr_aktoso0)
   {
      this.nr_aktoso0 = nr_aktoso0;
   }

   public SlownikOsobyOdpowiedzialne getNr_aktoso1()
   {
      return nr_aktoso1;
   }

   public void setNr_aktoso1(SlownikOsobyOdpowiedzialne nr_aktoso1)
   {
      this.nr_aktoso1 = nr_aktoso1;
   }

   public SlownikOsobyOdpowiedzialne getNr_aktoso2()
   {
      return nr_aktoso2;
   }

   public void setNr_aktoso2(SlownikOsobyOdpowiedzialne nr_aktoso2)
   {
      this.nr_aktoso2 = nr_aktoso2;
   }

   public SlownikOsobyOdpowiedzialne getNr_aktoso3()
   {
      return nr_aktoso3;
   }

   public void setNr_aktoso3(SlownikOsobyOdpowiedzialne nr_aktoso3)
   {
      this.nr_aktoso3 = nr_aktoso3;
   }

   public SlownikOsobyOdpowiedzialne getNr_aktoso4()
   {
      return nr_aktoso4;
   }

   public void setNr_aktoso4(SlownikOsobyOdpowiedzialne nr_aktoso4)
   {
      this.nr_aktoso4 = nr_aktoso4;
   }

   public SlownikOsobyOdpowiedzialne getNr_aktoso5()
   {
      return nr_aktoso5;
   }

   public void setNr_aktoso5(SlownikOsobyOdpowiedzialne nr_aktoso5)
   {
      this.nr_aktoso5 = nr_aktoso5;
   }

   public SlownikOsobyOdpowiedzialne getNr_aktoso6()
   {
      return nr_aktoso6;
   }

   public void setNr_aktoso6(SlownikOsobyOdpowiedzialne nr_aktoso6)
   {
      this.nr_aktoso6 = nr_aktoso6;
   }

   public SlownikOsobyOdpowiedzialne getNr_aktoso7()
   {
      return nr_aktoso7;
   }

   public void setNr_aktoso7(SlownikOsobyOdpowiedzialne nr_aktoso7)
   {
      this.nr_aktoso7 = nr_aktoso7;
   }

   public SlownikOsobyOdpowiedzialne getNr_aktoso8()
   {
      return nr_aktoso8;
   }

   public void setNr_aktoso8(SlownikOsobyOdpowiedzialne nr_aktoso8)
   {
      this.nr_aktoso8 = nr_aktoso8;
   }

   public SlownikOsobyOdpowiedzialne getNr_aktoso9()
   {
      return nr_aktoso9;
   }

   public void setNr_aktoso9(SlownikOsobyOdpowiedzialne nr_aktoso9)
   {
      this.nr_aktoso9 = nr_aktoso9;
   }

   public Set<SlownikTypyKart> getStatus_typy_kart()
   {
      return status_typy_kart;
   }

   public void setStatus_typy_kart(Set<SlownikTypyKart> status_typy_kart)
   {
      this.status_typy_kart = status_typy_kart;
   }

   /**
    * Replaces the set itself; convert later joins whatever set is held here and treats null like
    * an empty set.
    */
   public void setStatusKST(Set<String> listaKluczyWybraneKST)
   {
      this.statusKST = listaKluczyWybraneKST;
   }

   public Set<String> getStatusKST()
   {
      return statusKST;
   }

   /**
    * Builds a tagged summary: the LinkedHashMap keeps the order P, D, M, O, N, I, empty values are
    * skipped, and the rest are joined with ", ". E.g. only payer "X" and inventory number "12"
    * give "[P] X, [I] 12"; if all are empty the result is an empty string.
    */
   public String getDotyczyArkSpis(IStwSystem system)
   {
      Map<String, String> map = new LinkedHashMap<>();

      map.put("P", SlownikFormat.getNazwa(getNr_aktpl()));
      map.put("D", SlownikFormat.getNazwa(getNr_aktdz()));
      // M carries the place names resolved from the id list in miejscaUzytkowania through system.
      map.put("M", StwSlownikFormat.getNazwy(SlownikMiejscaUzytkowania.class, system, getMiejscaUzytkowania()));
      map.put("O", SlownikFormat.getNazwa(getNr_aktod()));
      map.put("N", getNazwa());
      map.put("I", getNr_inwen());

      String dotyczy = "";

      for (String k : map.keySet())
      {
         if (StrUtil.isNotEmpty(map.get(k)))
         {
            if (StrUtil.isNotEmpty(dotyczy))
            {
               dotyczy += ", ";
            }
            dotyczy += "[" + k + "] " + map.get(k);
         }
      }
      return dotyczy;
   }

   /**
    * Builds an untagged summary in the order payer, department, responsible person, places of use,
    * then the KST entry, separated by ", ". Unlike getDotyczyArkSpis it leaves out the name and
    * inventory number and has a fixed fallback label.
    */
   public String getDotyczyZestRozn(IStwSystem system)
   {
      String dotyczy = "";

      // The three dictionary fields share one loop; an entry whose name comes back empty is
      // skipped, so no stray separators appear.
      for (ISlownikEntry slo : new ISlownikEntry[] { getNr_aktpl(), getNr_aktdz(), getNr_aktod() })
      {
         String n = SlownikFormat.getNazwa(slo);

         if (StrUtil.isNotEmpty(n))
         {
            if (StrUtil.isNotEmpty(dotyczy))
            {
               dotyczy += ", ";
            }
            dotyczy += n;
         }
      }

      String miejsca = StwSlownikFormat.getNazwy(SlownikMiejscaUzytkowania.class, system, getMiejscaUzytkowania());
      if (StrUtil.isNotEmpty(miejsca))
      {
         if (StrUtil.isNotEmpty(dotyczy))
         {
            dotyczy += ", ";
         }
         dotyczy += miejsca;
      }

      // Only a kst of exactly one character is looked up, in the StSKST dictionary by its RODZAJ
      // field; a longer or empty kst, or a key with no entry, adds nothing.
      if (StrUtil.toString(getKst()).length() == 1)
      {
         StSKST slo = system.getSlownikEntry(StSKST.class, Pole.RODZAJ, getKst());

         if (slo != null)
         {
            if (StrUtil.isNotEmpty(dotyczy))
            {
               dotyczy += ", ";
            }
            // The entry is rendered as key and name joined by " • ".
            dotyczy += SlownikFormat.getKluczNazwa(slo, " • ");
         }
      }
      // An empty result is replaced by the fixed label, so this summary is never blank.
      if (StrUtil.isEmpty(dotyczy))
      {
         dotyczy += "(wszystkie jednostki)";
      }
      return dotyczy;
   }

   /**
    * Writes the view state into model after the base class has written its own fields. KST is
    * built from statusKST, and the kst field is not written.
    */
   public void convert(StDSPI model)
   {
      super.convert(model);

      model.setDATA_ROZ(data_roz);
      model.setGODZ_ROZ(godz_roz);
      model.setDATA_ZAK(data_zak);
      model.setGODZ_ZAK(godz_zak);
      model.setNR_INWEN(nr_inwen);
      model.setNAZWA(nazwa);
      model.setRODZAJ(rodzaj);
      model.setSPOSOB(sposob);
      model.setNUMER(numer);
      model.setSTATUS(status);
      model.setCIAG100(ciag100);
      model.setTERMINAL(terminal);
      model.setNR_AKTDZ(nr_aktdz);
      model.setNR_AKTPL(nr_aktpl);
      model.setNR_AKTOD(nr_aktod);
      model.setMiejscaUzytkowania(miejscaUzytkowania);
      model.setNR_AKTOSO0(nr_aktoso0);
      model.setNR_AKTOSO1(nr_aktoso1);
      model.setNR_AKTOSO2(nr_aktoso2);
      model.setNR_AKTOSO3(nr_aktoso3);
      model.setNR_AKTOSO4(nr_aktoso4);
      model.setNR_AKTOSO5(nr_aktoso5);
      model.setNR_AKTOSO6(nr_aktoso6);
      model.setNR_AKTOSO7(nr_aktoso7);
      model.setNR_AKTOSO8(nr_aktoso8);
      model.setNR_AKTOSO9(nr_aktoso9);

      // STATUS_K is rebuilt from each type's getKlucz, joined by commas in the set's iteration
      // order, so the order read in is not kept. A null or empty set stores null rather than an
      // empty string.
      if (status_typy_kart != null && status_typy_kart.size() > 0)
      {
         StringBuilder tmp = new StringBuilder();
         for (SlownikTypyKart s : status_typy_kart)
         {
            if (tmp.length() > 0)
            {
               tmp.append(',');
            }
            tmp.append(s.getKlucz());
         }
         model.setSTATUS_K(tmp.toString());
      }
      else
      {
         model.setSTATUS_K(null);
      }

      // Same joining for KST: {A, B} becomes "A,B" or "B,A" depending on the set's iteration
      // order, and an empty or null set clears the column to null.
      if (statusKST != null && statusKST.size() > 0)
      {
         StringBuilder stb = new StringBuilder();
         for (String set : statusKST)
         {
            if (stb.length() > 0)
            {
               stb.append(',');
            }
            stb.append(set);
         }
         model.setKST(stb.toString());
      }
      else
      {
         model.setKST(null);
      }
   }

   /**
    * Refreshes the base state from model and copies its id into this object, so getListID reports
    * it.
    */
   public void update(StDSPI model)
   {
      super.update(model);
      this.id = model.getId();
   }

   /**
    * List identity for Ideable is the record id held by the base class.
    */
   @Override
   public Long getListID()
   {
      return getId();
   }

   public String getMiejscaUzytkowania()
   {
      return miejscaUzytkowania;
   }

   public void setMiejscaUzytkowania(String miejscaUzytkowania)
   {
      this.miejscaUzytkowania = miejscaUzytkowania;
   }

   /**
    * Returns the dictionary entries whose ids appear in miejscaUzytkowania, as WyborVM items
    * labelled with the dictionary name. They come in the dictionary's order, not the string's, and
    * a blank string returns an empty list without reading the dictionary.
    */
   public List<WyborVM> deserializeMiejscaUzytkowania(ZbiorDanychSlownikKlucz2 zbiorDanych)
   {
      if (StrUtil.isBlank(miejscaUzytkowania))
      {
         return Collections.EMPTY_LIST;
      }

      // Every dictionary entry is wrapped first, keyed by its klucz as a Long, and only then
      // filtered.
      List<WyborVM> ref = new ArrayList<WyborVM>(zbiorDanych.getListModel().size());

      @SuppressWarnings ({ "unchecked" })
      List<ISlownikEntry> listModel = zbiorDanych.getListModel();

      for (int i = 0; i < listModel.size(); i++)
      {
         Object item = listModel.get(i);
         Long klucz =  Long.valueOf(zbiorDanych.getKlucz((ISlownikEntry) item));
         String nazwa = zbiorDanych.getNazwa((ISlownikEntry) item);
         WyborVM wyborVM = new WyborVM(klucz);
         wyborVM.setString(nazwa);
         ref.add(wyborVM);

      }

      // miejscaUzytkowania holds the selected ids as a comma-separated list
      return ref.stream().filter(wyb -> {
         // The four tests match the id only as a whole list element. With "3,12", id 12 passes
         // through endsWith ",12", while ids 1 and 2 fail all four tests. With spaces after the
         // commas, as in "3, 12", id 12 would not match.
         String id = "" + wyb.getListID();
         return miejscaUzytkowania.equals(id) || miejscaUzytkowania.startsWith(id + ',') || miejscaUzytkowania.endsWith(',' + id) || miejscaUzytkowania.contains(',' + id + ',');
      }).collect(Collectors.toList());
   }
}
