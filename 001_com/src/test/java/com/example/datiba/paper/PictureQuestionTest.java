package com.example.datiba.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

/** A picture question copied for each row of a table stays a picture question with its limits. */
public class PictureQuestionTest {

	@Test
	public void aCopyIsAPictureQuestionWithTheSameLimits() throws Exception {
		Hashtable<String, String> attr = new Hashtable<String, String>();
		attr.put("type", "pic");
		attr.put("id", "Q5");
		attr.put("ismust", "true");
		attr.put("israndom", "false");
		attr.put("min", "2");
		attr.put("max", "40");
		BaseQuestion copy = QuestionFactory.Create(attr).clone();

		assertTrue(copy.getClass().getName(), copy instanceof PictureQuestion);
		assertEquals(2, ((PictureQuestion) copy).min);
		assertEquals(40, ((PictureQuestion) copy).max);
		assertTrue(copy.IsMust);
	}
}
