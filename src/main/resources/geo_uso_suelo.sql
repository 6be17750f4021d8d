CREATE TABLE IF NOT EXISTS geo_uso_suelo (
	codigo_ahi varchar,
	cobertura varchar,
	materiales varchar,
	anio integer
);
