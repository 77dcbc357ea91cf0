/*
 * Stand-in for the genasync12 library's callback, which no registry reached here serves.
 */
package com.kosalgeek.genasync12;

public interface AsyncResponse {
    void processFinish(String output);
}
