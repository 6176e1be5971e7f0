/*
 * Scores a password when the object is constructed. It counts uppercase, lowercase and digit
 * characters with regular expressions and rejects invalid passwords with a score of -999.
 * Otherwise it adds points for length, symbols, mixed case and the absence of repeated runs. A
 * valid password ends with a score from 1 to maxScore, which is 9.
 */
package app.profile;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordStrength {

    public String password;
    public int length;
    public int upperCount = 0;
    public int lowerCount = 0;
    public int digitCount = 0;
    public int symbolCount = 0;
    public int maxScore = 0;

    public int score = 0;

    public PasswordStrength(String password, String account) {
        this.password = password;

        length = password.length();

        // compute numbers
        upperCount = countMatches("[A-Z]");
        lowerCount = countMatches("[a-z]");
        digitCount = countMatches("[0-9]");
        // Symbols are everything not matched by the three ASCII classes, so spaces and non-ASCII
        // letters count as symbols.
        symbolCount = length-lowerCount-upperCount-digitCount;

        // invalid: reserved value, no letter, no digit or length outside 6-12
        if (password.equals("dontneedaccount") || (upperCount+lowerCount <= 0 || digitCount <=0 || length < 6 || length > 12)){
            score = -999;
            return;
        }

        // length 6 ~ 8
        if (length >= 6){
            score++;
        }
        maxScore++;
        // length 8 ~ 10
        if (length >= 8){
            score++;
        }
        maxScore++;
        // length 10 ~ 12
        if (length >= 10){
            score++;
        }
        maxScore++;

        // special char
        if (symbolCount > 0){
            score += 3;
        }
        maxScore += 3;

        // upper & lower char
        if (upperCount > 0 && lowerCount > 0){
            score += 2;
        }
        maxScore += 2;

        // same character repeated at adjacent positions
        char[] toCheck = password.toLowerCase().toCharArray();
        boolean foundSeq = false;
        int numSeq = 0;
        HashMap<Character,Integer> foundIndex = new HashMap<Character, Integer>();
        int d=0;
        for (char c: toCheck) {
            if (foundIndex.containsKey(c)) {

                int previousIndex = foundIndex.get(c);
                if (previousIndex == d - 1) {
                    numSeq++;
                    foundIndex.put(c,d);
                } else {
                    numSeq=0;
                    foundIndex.put(c,d);
                }
            }else{
                foundIndex.put(c, d);
            }
            if (numSeq == 2) {
                foundSeq = true;
                break;
            }
            d++;
        }

        if (!foundSeq) score++;
        maxScore++;
    }

    public final int countMatches(String pattern) {
        int count = 0;
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(password);
        while (m.find()) {
            count++;
        }
        return count;
    }
}
