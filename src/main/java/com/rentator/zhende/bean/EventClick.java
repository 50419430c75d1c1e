/*
 * Carries one boolean, clicked, given to the constructor and left public.
 */
package com.rentator.zhende.bean;

import java.io.Serializable;

public class EventClick implements Serializable{
    public boolean clicked;
    public EventClick(boolean clicked){
        this.clicked = clicked;
    }
}
