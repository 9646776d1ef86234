/*
 * Declares one accessor that supplies prompt text as a string.
 */
package cip.go4;

public interface PromptAreaIF {
    String getPrompt();
}
