/*
 * Command contract with a single execute method that takes no arguments and returns nothing.
 */
package valvira.cmd;

public interface ICommond {
    void execute();
}
