package app.applet;

public interface SessionListener {


    public void onOpen();


    public void onEvent(ScanResultRecord scanResultRecord);


    public void onClose();
}
