// Stand-in for pocketsphinx-android (edu.cmu.pocketsphinx.Hypothesis): the words a search recognized.
package edu.cmu.pocketsphinx;

public class Hypothesis {
    private final String hypstr;

    public Hypothesis(String hypstr) {
        this.hypstr = hypstr;
    }

    public String getHypstr() {
        return hypstr;
    }
}
