/*
 * Carries one student's id, name, class id and class label as mutable strings, set through the
 * four-argument constructor or the setters with no validation.
 */
package com.bratador.trakomadmin.models;

public class StudentDtlsPojo {

	private String _student_id;
	private String _student_name;
	private String _class_Id;
	private String _Class;

	/**
	 * Arguments follow the order id, name, class id, class label. All are strings, so swapped
	 * arguments still compile.
	 */
	public StudentDtlsPojo(String _student_id, String _student_name, String _class_Id, String _Class) {
		this._student_id = _student_id;
		this._student_name = _student_name;
		this._class_Id = _class_Id;
		this._Class = _Class;
	}

	public StudentDtlsPojo() {
	}

	public String get_student_id() {
		return _student_id;
	}

	public void set_student_id(String _student_id) {
		this._student_id = _student_id;
	}

	public String get_student_name() {
		return _student_name;
	}

	public void set_student_name(String _student_name) {
		this._student_name = _student_name;
	}

	public String get_class_Id() {
		return _class_Id;
	}

	public void set_class_Id(String _class_Id) {
		this._class_Id = _class_Id;
	}

	public String get_Class() {
		return _Class;
	}

	public void set_Class(String _Class) {
		this._Class = _Class;
	}
}
