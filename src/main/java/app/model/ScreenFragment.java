/*
 * Names each screen with a string equal to the constant name, read through getFragmentName.
 */
package app.model;

public enum  ScreenFragment {
    Menu("Menu"),
    About("About"),
    AddQuestion("AddQuestion"),
    Buy("Buy"),
    Email("Email"),
    Language("Language"),
    MyQuestions("MyQuestions"),
    Settings("Settings"),
    Statistics("Statistics");

    /**
     * Not final, but only the constructor assigns it.
     */
    private String fmName;

    ScreenFragment(String fmName){
        this.fmName = fmName;
    }

    public String getFragmentName(){
        return fmName;
    }
}
