package app.applet;

/**
 * Access to the header bytes (CLA, INS, P1, P2), Lc, data and Le of a command APDU.
 */
public interface ResponseFields {
  byte[] getData();

  int getLc();

  short getLe();

  byte getP1();

  byte getCla();

  byte getP2();

  byte getIns();
}
