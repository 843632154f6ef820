/*
 * Declares an empty public class with no fields or methods.
 */
package com.cmcc.datiba.database;

public class QuestionnairLabelDAO {

}
