package app.applet;

/**
 * Access to the data, length, status word bytes and P1/P2 of an APDU.
 */
public interface ResponseFields {
  byte[] getData();

  int getLength();

  short getStatusWord();

  byte getSw1();

  byte getSw2();

  byte getP1();

  byte getP2();
}
