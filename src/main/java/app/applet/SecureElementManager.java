package app.applet;

import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.detector.SecureElementDetector;
import com.assaabloy.mobilekeys.api.internal.MobileKeysFactory;
import com.assaabloy.mobilekeys.api.secureelement.SecureElement;

import java.util.List;

public interface SecureElementManager extends MobileKeysFactory
{

    /**
     * Sets a secure element to be used in subsequent operations.
     *
     * @param secureElement is the secure element to be used.
     */
    public void setSecureElement(SecureElement secureElement);

    /**
     * @return The default secure element
     */
    SecureElement getDefaultSecureElement() throws MobileKeysException;


    List<SecureElement> getSecureElements() throws MobileKeysException;


    void registerDetector(SecureElementDetector detector);

}
