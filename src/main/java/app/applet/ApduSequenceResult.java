/*
 * Holds the outcome of running an APDU command sequence: the responses, an acknowledge code, the
 * failing status word and an error type. When no error type is given, the four-argument
 * constructor derives one from the status word. hasFailure and isConnectionError read that type
 * back. merge combines a first run with its replay.
 */
package app.applet;

import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;

import java.util.ArrayList;
import java.util.List;

public class ApduSequenceResult {

    private final List<ApduResult> results;
    /**
     * A null code here is what makes processSnmp replay a failed run.
     */
    private final KeyId acknowledgeCode;
    private final StatusWord failureWord;
    private final ErrorType errorType;

    public enum ErrorType {
        SECURE_ELEMENT_ERROR,
        CONNECTION_ERROR;

        public static ErrorType parse(String text) {
            return Enum.valueOf(ErrorType.class, text);
        }
    }

    public ApduSequenceResult(List<ApduResult> results) {
        this(results, null, null, null);
    }

    public ApduSequenceResult(List<ApduResult> results, StatusWord failureWord) {
        this(results, null, failureWord, null);
    }

    public ApduSequenceResult(List<ApduResult> results, KeyId acknowledgeCode, StatusWord failureWord) {
        this(results, acknowledgeCode, failureWord, null);
    }

    public ApduSequenceResult(List<ApduResult> results, KeyId acknowledgeCode, StatusWord failureWord, ErrorType errorType) {
        this.results = results;
        this.acknowledgeCode = acknowledgeCode;
        this.failureWord = failureWord;
        // An explicit error type is kept as given. Otherwise a status word other than NO_ERROR
        // implies SECURE_ELEMENT_ERROR, so (results, null, sw, null) with a failing sw yields
        // SECURE_ELEMENT_ERROR, while a null or NO_ERROR word leaves the type null.
        if (errorType != null || failureWord == null || failureWord == StatusWord.NO_ERROR) {
            this.errorType = errorType;
        } else {
            this.errorType = ErrorType.SECURE_ELEMENT_ERROR;
        }
    }

    /**
     * Fields of sr1 win when non-null and fall back to sr2, and the status comes from mergeStatus.
     * The error type always comes from sr2, but it passes through the four-argument constructor,
     * so a null sr2 type with a failing merged word still becomes SECURE_ELEMENT_ERROR. Both
     * arguments must be non-null.
     */
    public static ApduSequenceResult merge(ApduSequenceResult sr1, ApduSequenceResult sr2) {
        StatusWord failureWord = mergeStatus(sr1, sr2);

        return new ApduSequenceResult(
                sr1.getResults() != null ? sr1.getResults() : sr2.getResults(),
                sr1.getAcknowledgeCode() != null ? sr1.getAcknowledgeCode() : sr2.getAcknowledgeCode(),
                failureWord,
                sr2.errorType
        );
    }

    /**
     * The word comes from sr1 unless that is null. For example, if sr1 failed without a code and
     * sr2's acknowledge code ends with the pad byte, the merged word is NO_ERROR, and if sr2's
     * error type is also null the merged result reports no failure.
     */
    private static StatusWord mergeStatus(ApduSequenceResult sr1, ApduSequenceResult sr2) {
        // get failure code
        StatusWord failureWord = (sr1.getFailureWord() != null)
                ? sr1.getFailureWord()
                : sr2.getFailureWord();

        // a failure counts as success when the replay returned a padded acknowledge code
        if (failureWord != StatusWord.NO_ERROR &&
                sr2.getAcknowledgeCode() != null &&
                sr2.getAcknowledgeCode().endsWithPadByte()) {
            return StatusWord.NO_ERROR;
        }

        return failureWord;
    }

    private String resultsToHex(List<ApduResult> results) {
        StringBuilder builder = new StringBuilder().append("[");
        for (ApduResult result : results) {
            builder.append(result.toHexString()).append(',');
        }
        // Removes the trailing comma, so two results print as [a,b]. The check keeps an empty list
        // as [] instead of deleting the opening bracket.
        if (!results.isEmpty()) {
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder.append(']').toString();
    }

    public boolean hasFailure() {
        // && binds tighter than ||, so this reads as: error type set, or word non-null and not
        // NO_ERROR.
        return (errorType != null || failureWord != null && failureWord != StatusWord.NO_ERROR);
    }

    public List<ApduResult> getResults() {
        return results;
    }

    public StatusWord getFailureWord() {
        return failureWord;
    }

    public KeyId getAcknowledgeCode() {
        return acknowledgeCode;
    }

    /**
     * Keeps the response order and iterates results directly, so results must be non-null when
     * this is called.
     */
    public List<String> getResultHexList() {
        List<String> resultsHexList = new ArrayList<>();

        for (ApduResult result : results) {
            resultsHexList.add(result.toHexString());
        }

        return resultsHexList;
    }

    public boolean isConnectionError() {
        return errorType != null && errorType == ErrorType.CONNECTION_ERROR;
    }

    @Override
    public String toString() {
        return "ApduSequenceResult{" +
                "apduResults=" + resultsToHex(results) +
                ", failureWord=" + failureWord +
                ", acknowledgeCode=" + acknowledgeCode +
                ", errorType=" + errorType +
                '}';
    }

}
