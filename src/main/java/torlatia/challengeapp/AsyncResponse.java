/*
 * Single-method callback that receives one String result through processFinish.
 */
package torlatia.challengeapp;

public interface AsyncResponse {
    void processFinish(String output);
}
