package pdf.crypto;

import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfObject;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Collection;
import java.util.List;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.RecipientInformationStore;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;

public class CmsEnvelopeUtil {

    /**
     * Checks that the certificate can be encoded and parsed as an X.509 certificate.
     * @param certificate certificate to check
     */
    public static void validateCertificate(Certificate certificate) {
        try {
            X509CertificateHolder holder = new X509CertificateHolder(certificate.getEncoded());
        } catch (CertificateEncodingException | IOException e) {
            throw new ExceptionConverter(e);
        }
    }

    /**
     * Removes each recipient entry from the given list and decrypts the CMS envelopes addressed to the certificate.
     * @param recipientsArray the CMS enveloped recipient entries
     * @param deletedRecipients list the entries are removed from
     * @param certificate certificate identifying the recipient
     * @param privateKey private key matching the certificate
     * @param privateProvider JCE provider used for decryption
     * @return the content of the last envelope with a matching recipient, or null if none matched
     */
    public static byte[] decryptEnvelopes(PdfArray recipientsArray, List<PdfObject> deletedRecipients, Certificate certificate, Key privateKey, String privateProvider) {
        byte[] symmetricKey = null;
        for (PdfObject recipient : recipientsArray.getElements()) {
            deletedRecipients.remove(recipient);

            try {
                CMSEnvelopedData data = new CMSEnvelopedData(recipient.getBytes());
                RecipientInformationStore recipients = data.getRecipientInfos();
                for (RecipientInformation recipientInformation : (Collection<RecipientInformation>) (Collection) recipients.getRecipients()) {
                    if (!recipientInformation.getRID().match(certificate)) {
                        continue;
                    }
                    symmetricKey = recipientInformation.getContent(new JceKeyTransEnvelopedRecipient((PrivateKey) privateKey).setProvider(privateProvider));
                    break;
                }
            } catch (Exception e) {
                throw new ExceptionConverter(e);
            }
        }

        return symmetricKey;
    }

}
